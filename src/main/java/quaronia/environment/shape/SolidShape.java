package quaronia.environment.shape;

public abstract class SolidShape extends Shape3 {
}
