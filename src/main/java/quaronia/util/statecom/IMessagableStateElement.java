package quaronia.util.statecom;

/**
 * IMessagableStateElement instances are able to both transmit and receive, making
 * this interface itself act as an expression of both: IRemoteStateElement and
 * ILocalStateElement.
 *
 */
public interface IMessagableStateElement extends ILocalStateElement, IRemoteStateElement
{
}
