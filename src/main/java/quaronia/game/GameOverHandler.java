package quaronia.game;

public class GameOverHandler extends obrolia.message.MessageHandler2
{
}
