package quaronia.game;

/**
 * Notified when the score of a player changes.
 */
public interface ScoreListener
{
	void fireScoreChange(Player player);
}
