package quaronia.environment;

public interface WorldListener {
	public void onWorldChanged(Game game);
};
