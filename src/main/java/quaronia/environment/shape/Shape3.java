package quaronia.environment.shape;

public abstract class Shape3 extends obrolia.resource.ResourceBase {
}
