/*
 * Placed module built from an archetype. It owns one port per archetype fixture and a name-keyed
 * map of the groups it belongs to. The ports are created once, in the constructor. Port queries
 * scan that list and pass connection rules on to each ModulePort. Attaching and detaching update
 * this map and also tell the group, so both sides stay in step.
 */
package quaronia.vehicle.module;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import quaronia.vehicle.ModuleGroup2;
import quaronia.vehicle.VehicleObserver;

public class ModuleInstance implements VehicleObserver
{
  public static final String EMPTY_TEXT = "";
  private String name = decodeString("");
  private ModuleArchetype archetype;
  private Module module;
  private List ports;
  /**
   * Group name maps to a ModuleGroup2; adding a second group under the same name replaces the
   * first in this map.
   */
  private Map attachments;
  
  public ModuleInstance(ModuleArchetype archetype) {
    this.archetype = archetype;
    attachments = new HashMap();
    // Must run after archetype is assigned, since initPorts reads the archetype's attachment list.
    initPorts();
  }
  
  public boolean isValid()
  {
    return archetype.hasName();
  }
  
  public String getArchetypeName() {
    return archetype.getName();
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  public void setModule(Module module) {
    this.module = module;
  }
  
  public Module getModule() {
    return module;
  }
  
  /**
   * Registers both ways. If another group already held this name, the map forgets it, but that
   * group is not told to remove this module.
   */
  public void attach(ModuleGroup2 group) {
    attachments.put(group.getName(), group);
    group.addModule(this);
  }
  
  /**
   * Removes by name, so it drops whichever group is stored under that name, while removeModule is
   * called only on the group passed in.
   */
  public void detach(ModuleGroup2 group) {
    attachments.remove(group.getName());
    group.removeModule(this);
  }
  
  public boolean hasAttachment(String key) {
    return attachments.containsKey(key);
  }
  
  public ModuleGroup2 getAttachment(String key) {
    return (ModuleGroup2)attachments.get(key);
  }
  
  /**
   * The iterator is built over the attachment map and follows its group values.
   */
  public Iterator iterator() {
    return new MapValueIterator(attachments);
  }
  
  public boolean hasAttachments() {
    return attachments.size() > 0;
  }
  
  private void initPorts() {
    List fixtures = archetype.getAttachments();
    ports = new ArrayList();
    // With no fixtures, ports stays an empty list, never null, so the other port methods are still
    // safe to call.
    if (fixtures.size() == 0) return;
    for (Iterator i = fixtures.iterator(); i.hasNext();) {
      ModuleFixture fixture = (ModuleFixture)i.next();
      ports.add(new ModulePort(this, fixture));
    }
  }
  
  public ModuleArchetype getArchetype()
  {
    return archetype;
  }
  
  public List getPorts() {
    return ports;
  }
  
  /**
   * Each port's disconnect also clears its peer, so the modules on the far side of each wire are
   * freed too.
   */
  public void disconnectAll() {
    for (Iterator i = ports.iterator(); i.hasNext();) {
      ModulePort port = (ModulePort)i.next();
      port.disconnect();
    }
  }
  
  /**
   * Matches by reference; returns null when no port was built for the given fixture.
   */
  public ModulePort getPort(ModuleFixture fixture) {
    for (Iterator i = ports.iterator(); i.hasNext();) {
      ModulePort port = (ModulePort)i.next();
      if (port.getFixture() == fixture) return port;
    }
    return null;
  }
  
  /**
   * Collects this instance's ports that pass canConnectTo with the caller's port. That test needs
   * myPort to be a free connector that each candidate port accepts.
   */
  public List findCompatiblePorts(ModulePort myPort) {
    List compatible = new ArrayList();
    for (Iterator i = ports.iterator(); i.hasNext();) {
      ModulePort theirPort = (ModulePort)i.next();
      if (theirPort.canConnectTo(myPort)) compatible.add(theirPort);
    }
    return compatible;
  }
  
  /**
   * ModulePort does not override equals, so this matches by reference and gives -1 for a port of
   * another instance.
   */
  public int indexOfPort(ModulePort port) {
    return ports.indexOf(port);
  }
  
  public List getConnectedPorts()
  {
    List connected = new ArrayList();
    for (Iterator i = ports.iterator(); i.hasNext();) {
      ModulePort port = (ModulePort)i.next();
      if (port.isConnected()) connected.add(port);
    }
    return connected;
  }
  
  /**
   * Adds one entry per connected port, so a module reached through two wires appears twice, in
   * port order.
   */
  public List getConnectedInstances()
  {
    List instances = new ArrayList();
    for (Iterator i = getConnectedPorts().iterator(); i.hasNext();) {
      ModulePort port = (ModulePort)i.next();
      instances.add(port.getPeerOwner());
    }
    return instances;
  }
  
  /**
   * Builds the full connected list just to test whether it is empty.
   */
  public boolean hasConnectedPorts()
  {
    return getConnectedPorts().size() > 0;
  }
  
  // Reverses the rotating XOR applied to string constants
  private static String decodeString(String str)
  {
    // Same five-key XOR cycle, by index modulo 5, with this file's keys.
    char[] chars;
    int j = (chars = str.toCharArray()).length;
    if (j <= 1) {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x16));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x61));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x6B));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x3A));
          break;
        default:
          chars[k] = ((char)(c ^ 0x6F));
        }
        
      }
    } else {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x16));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x61));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x6B));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x3A));
          break;
        default:
          chars[k] = ((char)(c ^ 0x6F));
        }
        
      }
    }
    return new String(chars);
  }
}
