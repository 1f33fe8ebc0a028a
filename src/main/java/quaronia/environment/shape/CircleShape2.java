package quaronia.environment.shape;

public class CircleShape2 extends Shape3 {
}
