package quaronia.util.statecom;

/**
 * Basic abstraction of the IStateElement concept, keeping the state key and
 * the depot that holds the element.
 */
public abstract class StateElement implements IStateElement
{
	/** Key under which this element is stored. */
	private StateKey stateKey;
	/** Depot currently holding this element, or null. */
	private StateDepot depot;

	/**
	 * Default constructor (blank). Does absolutely nothing.
	 */
	public StateElement(){}

	/**
	 * Creates an element with the specified state key.
	 * @param stateKey Key under which this element is stored.
	 */
	public StateElement(StateKey stateKey)
	{
		this();
		setStateKey(stateKey);
	}

	/**
	 * @see quaronia.util.statecom.IStateElement#setStateKey(quaronia.util.statecom.StateKey)
	 */
	public void setStateKey(StateKey stateKey)
	{ this.stateKey = stateKey; }

	/**
	 * @see quaronia.util.statecom.IStateElement#getStateKey()
	 */
	public StateKey getStateKey()
	{ return stateKey; }

	/**
	 * Two elements are equal if they are of the same class and have equal
	 * state keys.
	 * @see java.lang.Object#equals
	 *
	 */
	public boolean equals(Object opposite)
	{
		IStateElement oppositeElement;
		if(!StateDepot.debugMode)
			if(opposite.getClass() != getClass())
				return false;
		oppositeElement = (IStateElement)opposite;
		return getStateKey().equals(oppositeElement.getStateKey());
	}

	/**
	 * Removes this element from its depot, if any, and forgets the depot.
	 */
	public void destroy()
	{
		if(!StateDepot.debugMode){
			if(depot != null)
				depot.removeElement(this);
		}
		depot = null;
	}

	/**
	 * Removes this element from its previous depot if a different one is set.
	 * @see quaronia.util.statecom.IStateElement#setDepot(quaronia.util.statecom.StateDepot)
	 */
	public void setDepot(StateDepot updatedDepot)
	{
		StateElement stateElement;
		if(!StateDepot.debugMode){
			if(depot != null){
				if(updatedDepot != this.depot)
					depot.removeElement(this);
			}
			stateElement = this;
		}else{
			stateElement = this;
		}
		stateElement.depot = updatedDepot;
	}

	/**
	 * @see quaronia.util.statecom.IStateElement#removeDepot(quaronia.util.statecom.StateDepot)
	 */
	public void removeDepot(StateDepot depot)
	{
		StateElement stateElement;
		if(!StateDepot.debugMode){
			if(this.depot != depot)
				return;
			stateElement = this;
		}else
			stateElement = this;
		stateElement.depot = null;
	}

	/**
	 * Passes the change on to the depot, if any.
	 * @see quaronia.util.statecom.IStateElement#fireStateChange(byte)
	 */
	public void fireStateChange(byte changeType)
	{
		StateDepot targetDepot;
		if(!StateDepot.debugMode){
			if(depot == null)
				return;
			targetDepot = depot;
		}else
			targetDepot = depot;
		targetDepot.onStateChanged(changeType, this);
	}
}
