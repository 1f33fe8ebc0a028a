package quaronia.game;

public class Version
{
}
