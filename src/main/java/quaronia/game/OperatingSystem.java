package quaronia.game;

public class OperatingSystem
{
}
