package quaronia.environment.shape;

public class ShapeProbe {
}
