package quaronia.util.statecom;

public class StateDirection extends StateDepot
{
}
