package quaronia.plugin;

import quaronia.blip.Blip;
import quaronia.computer.CommandHandler;
import quaronia.environment.shape.Segment;
import quaronia.motion.Body;
import quaronia.motion.GravityMover;
import quaronia.motion.Mover;
import quaronia.motion.MutableBody;
import quaronia.plugin.test.PlotCourseTestService;
import quaronia.util.pool.AbstractPoolable;
import quaronia.vehicle.module.ModuleStatus;

import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.message.InboundMessage;
import obrolia.message.MessageContext;

/**
 * The class that is extended by plugins.
 */
public abstract class Plugin extends AbstractPoolable implements CommandHandler
{
  public static final int AREA_LEFT = 1;
  public static final int AREA_CENTER = 2;
  public static final int AREA_RIGHT = 3;

	public static final Mover plotter = new GravityMover();
	private PluginContext context;
  private PluginInfo pluginInfo;
  private AIArchetype archetype;
	private Blip target;

	public void reset()
  {
    pluginInfo = null;
    context = null;
  }

  public void destroy()
  {
    reset();
  }

  /**
   * Set the archetype that spawned this plugin.
   * @param a AIArchetype
   */
  public void setArchetype(AIArchetype a)
  {
    this.archetype = a;
  }
  /**
   * Handles an inbound command.
   * @param request InboundMessage
   * @param info MessageContext
   * @throws Exception
   */
  public void processCommand(InboundMessage request, MessageContext info)
  throws Exception{
    //Do nothing unless overridden.
  }
  /**
   * allows Commands to get configuration values from the containing archetype.
   * @param key String
   * @return String, or null when no archetype is set
   */
  public String getConfigValue(String key)
  {
    if(archetype == null)
    {
      return null;
    }
    return archetype.getConfig().getValue(key);
  }

  /**
   * Set the context in which the plugin is running.
   * @param pc PluginContext
   */
  public final void setContext(PluginContext pc)
  {
    this.context = pc;
  }

  /**
   * Get the plugin context, which allows access to the vehicle's core
   * attributes and capabilities.
   * @return PluginContext
   */
  public PluginContext getContext()
  {
    return context;
  }

  /**
   * Get the host vehicle's current power.
   * A convenience method.
   * @return int
   */
  public int getPower()
  {
    return getContext().getPower();
  }

  /**
   * Get the host vehicle's current speed.
   * @return double
   */
  public double getSpeed()
  {
    return getContext().getSpeed();
  }

  /**
   * Allows the plugin to target a weapon based on the hard-point ID.
   * @param id int
   */
  public void setTarget(int id)
  {
    getContext().setTarget(id);
  }

  /**
   * Tells the host vehicle to stop targeting.
   * A convenience method.
   */
  public void removeTarget()
  {
    getContext().removeTarget();
  }

	/**
	 * Sets the current enemy target.
	 * @param b Blip
	 */
	public void setTarget(Blip b)
	{
	  this.target =b;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean hasTarget()
	{
	  return this.target != null;
	}

	/**
	 *
	 * @return Blip
	 */
	public Blip getTarget()
	{
	  return target;
	}

	/**
	 * Sets the plugin info, used to initialize the plugin.
	 * @param pi PluginInfo
	 */
	public void setPluginInfo(PluginInfo pi)
	{
	  this.pluginInfo = pi;
	}
	/**
	 * Returns the plugin info.
	 * @return PluginInfo
	 */
	public PluginInfo getPluginInfo()
	{
		return pluginInfo;
	}

	/**
	 * Optional initialization; does nothing by default.
	 * @throws Exception
	 */
	public void init() throws Exception{}

  /**
   * whether the plugin requires an execution.
   * @return boolean
   */
  public boolean needsExecution()
  {
  	return true;
  }

  /**
   * Plugin main execution.
   * @throws Exception
   */
  public abstract void execute() throws Exception;

  /**
   * Runs after each execution; does nothing by default.
   */
  public void postExecute()
  {
  }

  /**
   * Notification that a collision event has occurred.
   * @param index int
   */
  public void fireCollisionEvent(int index)
  {

  }

  /**
   * Starts primary propulsion.
   */
  public void doPrimaryPropulsion()
  {
    PropulsionDriver d = (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
    d.doPrimaryPropulsion();
  }

  /**
   * Stops primary propulsion.
   */
  public void stopPrimaryPropulsion()
  {
    PropulsionDriver d = (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
    d.stopPrimaryPropulsion();
  }
  /**
   * Starts secondary propulsion.
   */
  public void doSecondaryPropulsion()
  {
    PropulsionDriver d = (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
    d.doSecondaryPropulsion();
  }

  public void stopSecondaryPropulsion()
  {
    PropulsionDriver d = (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
    d.stopSecondaryPropulsion();
  }
  /**
   * Selects the blip given by the plugin's module status on the sensor driver,
   * and targets it when present.
   */
  public void findTarget()
  {
    ModuleStatus m = (ModuleStatus) this.getPluginInfo();
    SensorDriver s = (SensorDriver)getDriver(SensorDriver.DRIVER_KEY);
    s.setBlipID((short) m.getState());
    if(s.getBlip() != null)
    {
      setTarget(s.getBlip());
    }
  }

  /**
   * Detonates the warhead; errors are printed.
   */
  public void detonate()
  {
    try
    {
      WarheadDriver d = (WarheadDriver)getDriver(WarheadDriver.DRIVER_KEY);
      d.detonate();
    }
    catch(Exception e){ e.printStackTrace(); }
  }

	//delegates:
	/**
	 *
	 * @param driverId DriverKey
	 * @return Driver
	 */
	public Driver getDriver(DriverKey driverId)
	{
		return getContext().getDriver(driverId);
	}
	/**
	 * Convenience getter for the host vehicle's name.
	 * @return String
	 */
	public String getVehicleName()
	{
		return getContext().getVehicleName();
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean hasParent()
	{
		return getContext().hasParent();
	}

	/**
	 *
	 * @return int
	 */
	public int getParentID()
	{
		return getContext().getParentID();
	}

  /**
   * Get the primary maximum acceleration of the host vehicle's propulsion.
   * @return double
   */
  public double getMaxAcceleration()
  {
    PropulsionDriver bom  = (PropulsionDriver)getDriver(PropulsionDriver.propulsionKey);
    return bom.getMaxAccelerationPrimary();
  }

  public PlotTargetInfo findPlotTargetInfo(int turns)
  throws Exception
  {
    IPosition vp       = getContext().getPosition().copy();
    IPosition vv       = getContext().getVelocity().copy();
    double    ma       = getMaxAcceleration();
    double    mv       = getContext().getMaxVelocity();
    IPosition tp       = getTarget().getPrimaryPosition().copy();
    IPosition tv       = getTarget().getSecondaryPosition().copy();
    return findPlotTargetInfo(vp,vv,ma,mv,tp,tv,turns);
  }

  /**
   *
   * @param vp IPosition
   * @param vv IPosition
   * @param ma double
   * @param mv double
   * @param tp IPosition
   * @param tv IPosition
   * @param turns int
   * @return PlotTargetInfo
   */
  public static PlotTargetInfo findPlotTargetInfo(IPosition vp,
                                                  IPosition vv,
                                                  double    ma,
                                                  double    mv,
                                                  IPosition tp,
                                                  IPosition tv,
                                                  int turns)
  throws Exception
  {
    MutableBody vehicle = new MutableBody();
    vehicle.setPosition(vp);
    vehicle.setVelocity(vv);

    Position va = new Position();
    va.setAzimuth(0d);
    Coords vacoords = new CoordsDouble();
    vacoords.increase(vp.getAzimuth(),ma);
    va.setLocation(vacoords);
    vehicle.setAcceleration(va);
    if(mv > 0)
    {
      vehicle.setTrimVelocity(true);
    }
    else
    {
      vehicle.setTrimVelocity(false);
    }
    vehicle.setMaxVelocity(mv);
    vehicle.setState(Body.MODE_NONE);

    MutableBody target = new MutableBody();
    target.setPosition(tp);
    target.setVelocity(tv);
    target.setState(Body.MODE_NONE);

    return findPlotTargetInfo(vehicle,target,turns);
  }

  /**
   *
   * @param host MutableBody
   * @param tar MutableBody
   * @param turns int
   * @return PlotTargetInfo
   */
  public static PlotTargetInfo findPlotTargetInfo(MutableBody host,
                                                  MutableBody tar,
                                                  int turns)
  throws Exception
  {
    assert fireEvent(decode(""));
    Coords vpos  = host.getPosition().getLocation().copy();
    Coords lastTarget  = host.getPosition().getLocation().copy();
    Coords tpos  = tar.getPosition().getLocation().copy();

    plotForward(host,tar);

    Coords closestPos  = host.getPosition().getLocation().copy();
    Coords curTarget   = tar.getPosition().getLocation().copy();

    // the target has not moved
    boolean isDesiredLocationPlotable =
      tpos.equals(curTarget);

    if(isDesiredLocationPlotable == true)
    {
      assert firePointEvent(decode(""),tar.getPosition().getLocation()) == true;
      assert firePointEvent(decode(""),closestPos) == true;

      return new PlotTargetInfo(vpos,
                                closestPos,
                                host,
                                tar,1);
    }
    assert fireTargetTrajectory(tpos,curTarget) == true;
    boolean plotted = false;
    int i = 0;
    while(i < turns)
    {
      Coords vacoords =
        host.getPosition().getLocation().copy();
      lastTarget = vacoords;
      Coords ACCELERATION_VECTOR =
        host.getAcceleration().getLocation().copy();
      ACCELERATION_VECTOR.rotateTo(host.getPosition().getAzimuth());

      //give the host vehicle it's acceleration.
      host.setAcceleration(
        new Position(ACCELERATION_VECTOR,
          0d));

      plotForward(host,tar);
      double vrtc =
        host.getPosition().getLocation().range(tar.getPosition().getLocation());
      double vc   =
        closestPos.range(tar.getPosition().getLocation());
      if(vrtc < vc)
      {
        closestPos = host.getPosition().getLocation().copy();
      }
      //we must now determine whether the segment drawn from
      //the previous position of the bat to its current position
      //ever intersects the trajectory of the enemy vehicle.
      assert fireSegmentEvent(decode(""),lastTarget,host.getPosition().getLocation()) == true;
      assert firePointEvent(decode(""),tar.getPosition().getLocation()) == true;
      Coords SEGMENT_START = lastTarget;
      Coords SEGMENT_END   = host.getPosition().getLocation();
      Coords LINE_START    = tpos;
      Coords LINE_END      = curTarget;
      if(Coords.isSegmentIntersectsLine(
          SEGMENT_START,
          SEGMENT_END,
          LINE_START,
          LINE_END))
      {
        Coords intersection =
          Coords.getIntersection(
            SEGMENT_START,
            SEGMENT_END,
            LINE_START,
            LINE_END);
        assert firePointEvent(decode(""),
                              intersection) == true;
        return new PlotTargetInfo(vpos,
                                  intersection,
                                  host,
                                  tar,i);
      }
      i++;
    }
    return new PlotTargetInfo(vpos,closestPos,host,tar,i);
  }




  /**
   * Plots the course towards the target and tells in which area
   * (left, center or right of the intercept direction, widened by the spread)
   * the target's final location lies.
   * @param spread double
   * @param turns int
   * @return int
   * @throws Exception
   */
  public int findTargetArea(double spread, int turns)
  throws Exception
  {
    PlotTargetInfo i = findPlotTargetInfo(turns);
    return findArea(
      getContext().getPosition().getLocation(),
      i.getPathIntersection(),
      i.getTargetFinalLocation(),
      spread);

  }

  /**
   *
   * @param vp Coords
   * @param ip Coords
   * @param ft Coords
   * @param spread double
   * @return int
   */
  public static int findArea(Coords vp, Coords ip, Coords ft, double spread)
  {
    int result = Plugin.AREA_CENTER;
    double s = vp.getTheta(ip);
    double left  = s-spread;
    double right = s+spread;
    double future_vc = vp.getTheta(ft);

    assert fireAzimuthCheck(decode(""),vp,left);
    assert fireAzimuthCheck(decode(""),vp,right);

    if (Coords.diffAngles(right, future_vc) > 0)
    {
      result = Plugin.AREA_RIGHT;
    }
    else if(Coords.diffAngles(left, future_vc) < 0)
    {
      result = Plugin.AREA_LEFT;
    }
    return result;
  }

  /**
   *
   * @param tag String
   * @param vp Coords
   * @param theta double
   * @return boolean
   */
  public static boolean fireAzimuthCheck(String tag, Coords vp, double theta)
  {
    Coords p1 = vp.copy();
    Coords p2 = p1.copy();
    p2.increase(theta,10000d);
    fireSegmentEvent(tag,p1,p2);
    return true;
  }

  /**
   *
   * @param tag String
   * @param p1 Coords
   * @param p2 Coords
   * @return boolean
   */
  public static boolean fireSegmentEvent(String tag, Coords p1, Coords p2)
  {
    Segment p = new Segment(p1,p2);
    DefaultEvent hb  = new DefaultEvent(tag,p.toString());
    PlotCourseTestService.dispatchSegment(hb,p);
    return true;
  }
  /**
   * Synthetic, for fore-shadowing a potential trajectory.
   *
   * @param p1 Coords
   * @param p2 Coords
   * @return boolean
   */
  public static boolean fireTargetTrajectory(Coords p1, Coords p2)
  {
    Segment p = new Segment(p1,p2);
    p.extend(10000d);
    DefaultEvent hb  = new DefaultEvent(decode(""),p.toString());
    PlotCourseTestService.dispatchSegment(hb,p);
    return true;
  }

  /**
   * Fire a point event, for UI stuff, what-not.
   *
   * @param tag String
   * @param p Coords
   * @return boolean
   */
  public static boolean firePointEvent(String tag, Coords p)
  {
    DefaultEvent hb  = new DefaultEvent(tag,p.toString());
    PlotCourseTestService.dispatchCoords(hb,p);
    return true;
  }

  /**
   * Fire an event, for UI stuff, what-not.
   *
   * @param tag String
   * @return boolean
   */
  public static boolean fireEvent(String tag)
  {
    return fireEvent(tag,null);
  }

  /**
   *
   * @param tag String
   * @param data String
   * @return boolean
   */
  public static boolean fireEvent(String tag, String data)
  {
    DefaultEvent hb  = new DefaultEvent(tag,data);
    PlotCourseTestService.dispatchEvent(hb);
    return true;
  }

  private static void plotForward(MutableBody host,
                                  MutableBody tar)
  throws Exception
  {
    //plot the course of the host and target vehicles.
    plotter.step(host);
    plotter.step(tar);
  }

  /**
   * Decodes a string constant by XOR with a five-value key.
   * @param s String
   * @return String
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 18;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 20;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars);
  }

}
