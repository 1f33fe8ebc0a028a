package quaronia.environment.shape;

public abstract class CollisionShape extends Shape3 {
}
