package quaronia.environment.shape;

public class SegmentHull extends Shape3 {
}
