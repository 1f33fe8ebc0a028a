/*
 * Runs a staged state machine on each execute. First it idles until the context age passes
 * targetAge, then it looks for a target. Next it fires primary propulsion once. After that it
 * steers toward the target on every call. init must run first, because it supplies the age, a turn
 * angle in degrees that is converted to radians, and a range.
 */
package quaronia.plugin;

import obrolia.coords.Coords;

public class Mark2Plugin
   extends Plugin
  {
    ////////////////
    // Instance Info
    ////////////////
    private int stage = STAGE_IDLE;
    private int targetAge;
    private double turnAngle;
    private int targetRange;
    
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_BURN = 1;
    public static final int STAGE_ALIGN = 3;

    /////////////////////
    // Abstract Overrides
    /////////////////////

    public void init() throws Exception
      {
        targetAge = Integer.parseInt( getConfigValue(decode("")) );
        // The config value is parsed as whole degrees and stored in radians for findTargetArea.
        turnAngle = Coords.degToRadians( Integer.parseInt( getConfigValue(decode("")) ) );
        targetRange = Integer.parseInt( getConfigValue(decode("")) );
      }
    
    public void execute() throws Exception
      {
        if( stage == STAGE_IDLE )
          {
            if( getContext().getAge() <= targetAge ) { return; }
            // stage++ moves from STAGE_IDLE (0) to STAGE_BURN (1), and findTarget runs once at
            // that moment.
            stage++;
            findTarget();
            return;
          }
        if( stage == STAGE_BURN )
          {
            doPrimaryPropulsion();
            // The stage jumps from 1 straight to 3. The value 2 is never reached, so the guard
            // below passes only STAGE_ALIGN.
            stage = STAGE_ALIGN;
            return;
          }
        if( stage != STAGE_ALIGN ) { return; }
        // Without a target the plugin does no steering, but it stays in STAGE_ALIGN and checks
        // again on each call.
        if( hasTarget() == false ) { return; }
        int direction = findTargetArea(turnAngle,targetRange);
        PropulsionDriver driver = (PropulsionDriver)getDriver(PropulsionDriver.propulsionKey);
        // Left turns counterclockwise and right turns clockwise. Any other area cancels angular
        // velocity, which holds the current heading.
        if( direction == AREA_LEFT ) { driver.turnCounterClockwise(); return; }
        if( direction == AREA_RIGHT ) { driver.turnClockwise(); return; }
        driver.cancelAngularVelocity();
      }

    // Decodes an obfuscated string literal
    private static String decode(String s)
      {
        char[] chars = s.toCharArray();
        int index = 0;
        // Each character is XORed with one of five masks, cycled by index mod 5.
        while (index < chars.length) {
          int mask;
          switch( index % 5 ) {
            case 0: mask = 46; break;
            case 1: mask = 100; break;
            case 2: mask = 64; break;
            case 3: mask = 2; break;
            default: mask = 51; break;
          }
          chars[index] = (char)(chars[index] ^ mask);
          index++;
        }
        return new String(chars);
      }
  }
