package quaronia.environment;

public class Clock {
}
