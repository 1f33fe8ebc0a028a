package quaronia.environment.shape;

public class SoftValueShape extends Shape3 {
}
