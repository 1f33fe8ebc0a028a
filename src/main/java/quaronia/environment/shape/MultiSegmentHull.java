package quaronia.environment.shape;

public class MultiSegmentHull extends Shape3 {
}
