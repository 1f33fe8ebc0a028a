/*
 * Pursuit AI for a drone that runs as a small phase machine. execute() waits out a start delay,
 * picks a target and fires primary propulsion once, then steers on each later call until its age
 * passes detonateAge or a collision detonates it. Steering alternates between chasing a predicted
 * intercept point and turning away, with range thresholds deciding which. The private vector
 * helpers build those decisions from the context's and target's position and velocity, and init()
 * must run before execute() so the thresholds are set.
 */
package quaronia.plugin;

import obrolia.coords.Coords;

/**
 * AI plugin to implement pursuit.
 *
 */
public class ChasePlugin extends Plugin {
   public static final int PHASE_INIT = 0;
   public static final int PHASE_TRACK = 1;
   public static final int PHASE_DETONATE = 3;
   
   public static final int MANEUVER_CHASE = 1;
   public static final int MANEUVER_EVADE = 2;
   
   public static final int ROTATION_HOLD = 1;
   public static final int ROTATION_COUNTERCLOCKWISE = 2;
   public static final int ROTATION_CLOCKWISE = 3;

   /**
    * Goes from PHASE_INIT to PHASE_TRACK by increment, then is set directly to PHASE_DETONATE,
    * where steering and the detonation check happen.
    */
   private int phase = PHASE_INIT;
   private int maneuver = MANEUVER_CHASE;
   private int startAge;
   /**
    * Holds the cosine of the configured cone angle, not the angle itself; for example, 60 degrees
    * is stored as 0.5.
    */
   private double coneCosine;
   private int nearDistance;
   private int farDistance;
   private int detonateAge;

   /**
    * Initialize parameters for range and track control 
    * @throws java.lang.Exception
    */
   public void init()
   throws Exception
   {
         // Every value comes from the plugin's configuration, and a missing or malformed number
         // makes init throw a parse exception.
         startAge        = Integer.parseInt(getConfigValue(xorWithKey("")));
         coneCosine      = Math.cos(Coords.degToRadians(Double.parseDouble(getConfigValue(xorWithKey("")))));
         nearDistance    = Integer.parseInt(getConfigValue(xorWithKey("")));
         farDistance     = Integer.parseInt(getConfigValue(xorWithKey("")));
         detonateAge     = Integer.parseInt(getConfigValue(xorWithKey("")));
   }

   /**
    * Identify the current phase, track and chase the target or wait until the 
    * time to blow up
    * @throws java.lang.Exception
    */
   public void execute()
   throws Exception
   {
      if(phase == PHASE_INIT)
      {
         // The age must be strictly greater than startAge; with startAge 10, calls at ages up to
         // 10 return, and the call at age 11 moves on and picks the target.
         if (getContext().getAge() <= startAge)
            return;
         ++phase;
         findTarget();
         return;
      }

      if(phase == PHASE_TRACK)
      {
         // Runs on exactly one call, so primary propulsion fires once before steering starts.
         doPrimaryPropulsion();
         phase = PHASE_DETONATE;
         return;
      }

      if(phase != PHASE_DETONATE)
         return;
      // The age check comes before the target check, so the drone still detonates on time when it
      // has no target.
      if(getContext().getAge() > detonateAge)
      {
         detonate();
         return;
      }

      if(!hasTarget())
         return;


	 PropulsionDriver propulsion =
	 (PropulsionDriver)getDriver(PropulsionDriver.propulsionKey);
      int rotationMode = 0;
      // The two thresholds give hysteresis; with nearDistance 100 and farDistance 300, a drone at
      // range 80 that is opening switches to evade and keeps evading until the range exceeds 300.
      if(maneuver == MANEUVER_CHASE)
      {
	 rotationMode = findChase();

	 if(isNearRange())
	 {
	    if(!isClosing())
	    {
	       maneuver = MANEUVER_EVADE;
	    }
	 }
      }
      else if(maneuver == MANEUVER_EVADE)
      {
	 rotationMode = findEvade();

	 if(isFarRange())
	 {
	    maneuver = MANEUVER_CHASE;
	 }
      }

      // Each branch first cancels angular velocity, so a turn starts from no spin and
      // ROTATION_HOLD just stops rotating.
      if(rotationMode == ROTATION_COUNTERCLOCKWISE)
      {
	 propulsion.cancelAngularVelocity();
	 propulsion.turnCounterClockwise();
      }
      else if(rotationMode == ROTATION_CLOCKWISE)
      {
	 propulsion.cancelAngularVelocity();
	 propulsion.turnClockwise();
      }
      else
      {
	 propulsion.cancelAngularVelocity();
      }
   }

   /**
    * Collisions cause detonations
    *
    * @param collisionType The type of collision
    */
   public void fireCollisionEvent(int collisionType) {
      detonate();
   }

   /**
    * Works on a copy of the target's secondary position, which this class uses as the target's
    * velocity, so the subtraction leaves the target's data unchanged.
    */
   private Coords calcClosingVelocity() {
	 Coords velocity =
	    getContext().getVelocity().getLocation();

	 Coords coords = getTarget().getSecondaryPosition().getLocation().copy();

	 coords.subtract(velocity);
      return coords;
   }

   private Coords calcClosingRange() {
	 Coords coords1 =
	    getContext().getPosition().getLocation();
	 Coords coords2 =
	    getTarget().getPosition().getLocation();

	 return calcClosingRange(coords1, coords2);
   }

   /**
    * Returns target minus position in a fresh copy; the arguments are not modified.
    */
   private Coords calcClosingRange(Coords position, Coords target) {
      Coords coords =	target.copy();
      coords.subtract(position);
      return coords;
   }

   public double calcRange() {
      return calcClosingRange().range();
   }


   public boolean isClosing() {
      double range    = calcRange();

         // Uses copies so the velocity adds below do not move the live positions.
         Coords position = getContext().getPosition().getLocation().copy();
         Coords target   = getTarget().getPosition().getLocation().copy();

         Coords velocity = getContext().getVelocity().getLocation();
	 Coords targetVelocity = getTarget().getSecondaryPosition().getLocation();

      position.add(velocity);
      target.add(targetVelocity);

      Coords future = calcClosingRange(position, target);
      double futureRange = future.range();

      // Compares the current range with the range after one step of both velocities; an equal
      // range counts as not closing.
      return futureRange < range;
   }

   public boolean isNearRange() {
      return calcRange() < nearDistance; }

   public boolean isMidRange() {
      // Mid range is any range from nearDistance to farDistance, with both ends included.
      return !isNearRange() && !isFarRange(); }

   public boolean isFarRange() {
      return calcRange() > farDistance; }

   private int findLineOfSite() {
      double rotation   = getContext().getPosition().getAzimuth();
      Coords cosineVector = calcClosingRange();
         cosineVector.rotateBy(-rotation);
         Coords normalCosineVector = cosineVector.createNormalized();

      if(normalCosineVector.getX() < coneCosine)
      { return ROTATION_COUNTERCLOCKWISE; }
      if(normalCosineVector.getX() > coneCosine)
      { return ROTATION_CLOCKWISE; }
      return ROTATION_HOLD;
   }

   private int findEvade() {
      double rotation   = getContext().getPosition().getAzimuth();
      Coords cosineVector = calcClosingRange();
         // A half-turn makes the vector point away from the target, so the cone test below steers
         // away.
         cosineVector.rotateBy(Math.PI);
         cosineVector.rotateBy(-rotation);

      Coords normalCosineVector = cosineVector.createNormalized();

      if(normalCosineVector.getX() < coneCosine)
      { return ROTATION_COUNTERCLOCKWISE; }
      if(normalCosineVector.getX() > coneCosine)
      { return ROTATION_CLOCKWISE; }
      return ROTATION_HOLD;
   }

   private int findChase() {
         Coords position = getContext().getPosition().getLocation();
         Coords velocity = getContext().getVelocity().getLocation();
         double rotation   = getContext().getPosition().getAzimuth();

      Coords target =
	 getTarget().getPosition().getLocation();
      Coords targetVelocity =
	 getTarget().getSecondaryPosition().getLocation();

      Coords cv = calcClosingVelocity();

      double cr = calcClosingRange().magnitude();
      double mv = cv.magnitude();

      // Estimated time to intercept; for a range of 200 and a closing speed of 20, ct is 10, and a
      // target velocity of (3,0) moves the aim point 30 units along x.
      double ct = cr / mv;

      Coords projveloc =
	 targetVelocity.copy();
      projveloc.multiply(ct);
      projveloc.add(target);
      target = projveloc;

      Coords cosineVector = target.copy();
         cosineVector.subtract(position);

         cosineVector.rotateBy(-rotation);
         Coords normalCosineVector = cosineVector.createNormalized();

      // The normalized x component is the cosine of the angle between the heading and the aim
      // vector, so only an exact match with coneCosine yields ROTATION_HOLD.
      if(normalCosineVector.getX() < coneCosine)
      {
	 return ROTATION_COUNTERCLOCKWISE;
      }
      else if(normalCosineVector.getX() > coneCosine)
      {
	 return ROTATION_CLOCKWISE;
      }
      return ROTATION_HOLD;
   }
   
   /**
    * Each character is XORed with one of five constants picked by its index mod 5, so applying the
    * method twice returns the input, and an empty string comes back empty.
    */
   private static String xorWithKey(String str) {
    char[] cs = str.toCharArray();
     int length = cs.length;
     int j = 0;
     // A one-character string gets its character decoded before the end check
     boolean checkEnd = length != 1;

     while (true) {
       if (checkEnd) {
         if (j >= length)
           return new String(cs);
         checkEnd = false;
         continue;
       }
       char c = cs[j];
       switch(j % 5) {
         case 0:
           c = (char)(c ^ 0x1B);
           break;
         case 1:
           c = (char)(c ^ 0x43);
           break;
         case 2:
           c = (char)(c ^ 0x3D);
           break;
         case 3:
           c = (char)(c ^ 0x50);
           break;
         case 4:
           c = (char)(c ^ 0x32);
           break;
       }
       cs[j] = c;
       j++;
       checkEnd = true;
     }
   }
}
