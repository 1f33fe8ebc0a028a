/*
 * Connection point of a module instance for one fixture. It holds at most one Wire to a peer port.
 * Links are set only through the Wire constructor and cleared in pairs by disconnect.
 * Compatibility checks require both ports to be free connectors, and the other port's connector
 * archetype has the final say.
 */
package quaronia.vehicle.module;

import quaronia.vehicle.VehicleObserver;

public class ModulePort implements VehicleObserver
{
  private ModuleInstance owner;
  private ModuleFixture fixture;
  private Wire link;
  
  public ModulePort(ModuleInstance owner, ModuleFixture fixture)
  {
    this.owner = owner;
    this.fixture = fixture;
    link = null;
  }
  
  public ModuleInstance getOwner() {
    return owner;
  }
  
  public ModuleFixture getFixture() {
    return fixture;
  }
  
  /**
   * Protected so that Wire, in the same package, can set both ends when it is built.
   */
  protected void setLink(Wire wire) {
    link = wire;
  }
  
  public Wire getLink() {
    return link;
  }
  
  /**
   * Clears its own link before telling the peer. The peer then finds this port's link already null
   * and returns, so the mutual calls end after one round trip.
   */
  public void disconnect() {
    if (getLink() == null) return;
    Wire wire = getLink();
    ModulePort peer = wire.getOther(this);
    setLink(null);
    peer.disconnect();
  }
  
  /**
   * The cast fails unless the fixture's archetype is a ConnectorArchetype; the public checks call
   * isConnector first.
   */
  protected ConnectorArchetype getConnector() {
    return (ConnectorArchetype)fixture.getArchetype();
  }
  
  /**
   * Checks that the other port is free and is a connector, then asks this port whether it accepts
   * that connector.
   */
  public boolean canConnectTo(ModulePort port) {
    if (port.isConnected()) return false;
    if (!port.isConnector()) return false;
    if (!accepts(port.getConnector())) return false;
    return true;
  }
  
  public boolean isConnector() {
    return fixture.getArchetype() instanceof ConnectorArchetype;
  }
  
  /**
   * The direction matters: the incoming archetype's connectsTo is asked about this port's
   * connector, not the reverse.
   */
  public boolean accepts(ConnectorArchetype archetype) {
    if (!isConnector()) return false;
    if (isConnected()) return false;
    if (!archetype.connectsTo(getConnector())) return false;
    return true;
  }
  
  public boolean isConnected() {
    return link != null;
  }
  

  /**
   * On success the new Wire's constructor stores itself in both ports, so both sides show as
   * connected right away.
   */
  public Wire connectTo(ModulePort other) throws ConnectionException
  {
    if (!canConnectTo(other)) {
      throw new ConnectionException(this, other);
    }
    
    return new Wire(this, other);
  }
  

  /**
   * Null when unlinked, or when the wire does not list this port as one of its ends.
   */
  public ModuleInstance getPeerOwner()
  {
    if (link == null) return null;
    ModulePort other = getPeer();
    if (other == null) return null;
    return other.getOwner();
  }
  

  public ModulePort getPeer()
  {
    if (link == null) return null;
    return link.getOther(this);
  }
  
  /**
   * Returns the fixture's getZ value.
   */
  public int getFixtureType() {
    return fixture.getZ();
  }
}
