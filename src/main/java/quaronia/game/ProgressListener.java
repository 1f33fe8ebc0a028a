package quaronia.game;

public interface ProgressListener
{
}
