package quaronia.environment.collision;

public class CollisionLayer {
}
