package quaronia.environment.collision;

public interface Speedable {
}
