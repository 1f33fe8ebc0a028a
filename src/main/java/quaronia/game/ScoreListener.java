package quaronia.game;

public interface ScoreListener
{
}
