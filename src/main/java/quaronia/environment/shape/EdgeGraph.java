package quaronia.environment.shape;

public class EdgeGraph {
}
