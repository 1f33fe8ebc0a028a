package quaronia.util.statecom;

public class LocalStateManager extends StateDepot
{
}
