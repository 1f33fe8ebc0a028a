package quaronia.environment.shape.test;

public class WindowSetup {
}
