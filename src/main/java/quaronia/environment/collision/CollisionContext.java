package quaronia.environment.collision;

public class CollisionContext {
}
