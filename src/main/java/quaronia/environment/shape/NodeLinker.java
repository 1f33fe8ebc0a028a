package quaronia.environment.shape;

public class NodeLinker {
}
