package quaronia.environment.collision;

public class CollisionBounds {
}
