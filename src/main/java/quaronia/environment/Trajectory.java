package quaronia.environment;

public class Trajectory {
}
