package quaronia.game;

public class PlayerState extends quaronia.util.statecom.MessagableStateElement implements Comparable
{
}
