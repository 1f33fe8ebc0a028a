package quaronia.environment.shape;

public class NodeCursor {
}
