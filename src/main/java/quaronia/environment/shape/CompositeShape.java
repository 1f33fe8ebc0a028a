package quaronia.environment.shape;

public class CompositeShape extends Shape3 {
}
