package quaronia.environment.shape;

public abstract class HullShape extends Shape3 {
}
