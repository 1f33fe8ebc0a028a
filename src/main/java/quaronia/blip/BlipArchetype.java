package quaronia.blip;

import quaronia.misc.EmptyMarker;
import quaronia.motion.MotionProperties;
import quaronia.util.log.Logger;

import renlavia.data.summary.SummaryConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

/**
 * Describes the shared behavior of a class of blips: movement flags,
 * the state listener archetypes and the event listeners keyed by event name.
 */
public class BlipArchetype extends ResourceBase implements
EmptyMarker, MotionProperties {

  public static final String emptyText = "";

  /**
   * List of BlipStateListenerArchetypes
   */
  private List stateListenerList;
  /**
   * Map from event names to BlipEventListeners
   */
  private Map eventListenerMap;

  /**
   * Whether blips of this archetype can move.
   */
  private boolean moveable = true;
  /**
   * Whether blips of this archetype have a velocity.
   */
  private boolean velocity = true;
  /**
   * Whether this acts as a repulser.
   */
  private boolean repulser = false;

  /**
   * Whether the velocity may be trimmed.
   */
  private boolean canTrimVelocity = true;

  /**
   * A maximum velocity of -1 or less means there is no maximum.
   */
  private double maxVelocity = -1;

  private boolean background = false;

  private boolean ageMatters = false;

  /**
   * Resource ID of the event SummaryConfig.
   */
  private String eventSummaryID;

  public BlipArchetype() {
  }

  protected void setEventSummaryID(String eventSummaryID) {
    this.eventSummaryID = eventSummaryID;
  }

  public String getEventSummaryID() {
    return eventSummaryID;
  }

  /**
   * Looks up the event summary from the ResourceManager; logs and rethrows
   * on failure.
   */
  public SummaryConfig getEventSummary() throws Exception {
    try {
      return (SummaryConfig) ResourceManager.getResource(getEventSummaryID());
    } catch (Exception ex) {
      Logger.logMessage(BlipArchetype.decryptText(emptyText) + getEventSummaryID() +
                        emptyText);
      throw ex;
    }
  }

  /**
   * Sets the list of state listener archetypes.
   */
  protected void setStateListenerList(List stateListenerList) {
    this.stateListenerList = stateListenerList;
  }

  protected void setEventListenerMap(Map eventListenerMap) {
    this.eventListenerMap = eventListenerMap;
  }

  public boolean hasEventListener(String eventText) {
    return eventListenerMap.containsKey(eventText);
  }

  public BlipEventListener getEventListener(String eventText) {
    return (BlipEventListener) eventListenerMap.get(eventText);
  }

  public void setAgeMatters(boolean ageMatters) {
    this.ageMatters = ageMatters;
  }

  public boolean isAgeMatters() {
    return ageMatters;
  }

  public void setBackground(boolean background) {
    this.background = background;
  }

  public boolean isBackground() {
    return background;
  }

  public boolean isMoveable() {
    return moveable;
  }

  public boolean hasVelocity() {
    return velocity;
  }

  public void setVelocity(boolean velocity) {
    this.velocity = velocity;
  }

  public void setRepulser(boolean repulser) {
    this.repulser = repulser;
  }

  public boolean isRepulser() {
    return repulser;
  }

  public void setMoveable(boolean moveable) {
    this.moveable = moveable;
  }

  public void setMaxVelocity(double maxVelocity) {
    this.maxVelocity = maxVelocity;
  }

  public boolean hasMaxVelocity() {
    return maxVelocity > - 1;
  }

  public double getMaxVelocity() {
    return maxVelocity;
  }

  public void setCanTrimVelocity(boolean canTrimVelocity) {
    this.canTrimVelocity = canTrimVelocity;
  }

  public boolean canTrimVelocity() {
    return canTrimVelocity;
  }

  public boolean hasStateListeners() {
    return stateListenerList.size() > 0;
  }

  /**
   * Creates a state listener from each archetype, skipping archetypes
   * that create none.
   */
  public List createStateListeners() throws Exception {
    List list = new ArrayList();
    for(Iterator i = stateListenerList.iterator(); i.hasNext(); ) {
      BlipStateListenerArchetype archetype = (BlipStateListenerArchetype)
                                             i.next();
      BlipStateListener listener = archetype.create();
      if (listener == null) {
        continue;
      }
      list.add(listener);
    }
    return list;
  }


  // XOR each character with a five-value rotating key
  private static String decryptText(String text) {
    char[] aryChar = text.toCharArray();
    int len = aryChar.length;
    for (int i = 0; i < len; i++) {
      aryChar[i] = (char) (aryChar[i] ^
                           ( (i % 5 == 0) ? 53 : ( (i % 5 == 1) ? 18 :
          ( (i % 5 == 2) ? 30 : ( (i % 5 == 3) ? 85 : 118))))
          );
    }
    return new String(aryChar);
  }

}
