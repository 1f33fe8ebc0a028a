package quaronia.game;

public class SplashScreen implements quaronia.util.NamedValue
{
}
