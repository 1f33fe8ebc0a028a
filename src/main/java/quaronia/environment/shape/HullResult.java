package quaronia.environment.shape;

public class HullResult {
}
