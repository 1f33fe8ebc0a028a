/*
 * Flies straight and detonates: init reads a detonation age from configuration, and each execute
 * fires primary propulsion, then detonates once the context age exceeds that limit. A collision
 * with any object other than the parent sets off the warhead driver at once. isArmed is computed
 * separately from the cycles elapsed since deployment.
 */
package quaronia.plugin;

public class DumbRocketPlugin
   extends Plugin
  {
    ////////////////
    // Instance Info
    ////////////////
    private int detonateAge;
    
    public static final int ARMING_DELAY = 10;
    
    /////////////////////
    // Abstract Overrides
    /////////////////////

    public void init() throws Exception
      {
        // Integer.parseInt throws NumberFormatException on a non-numeric config value, and that
        // error leaves init.
        detonateAge = Integer.parseInt( getConfigValue(decode("")) );
      }
    
    public boolean isArmed()
      {
        // Deployed at cycle 100, the rocket has age 10 at cycle 110 and is not armed yet, because
        // the comparison is strict; at cycle 111 it is armed.
        long deployAge = getContext().getCycle()-getContext().getDeployCycle();
        return (deployAge > ARMING_DELAY);
      }

    public boolean needsExecution()
      {
        return true;
      }

    public void execute() throws Exception
      {
        doPrimaryPropulsion();
        // The comparison is strict, so with detonateAge 50 the rocket still propels at age 50 and
        // detonates from age 51.
        if( getContext().getAge() > detonateAge ) {
          detonate(); 
        }
      }

    public void fireCollisionEvent(int collider)
      {
        // The rocket ignores hits from the object whose ID matches its parent.
        if( collider == getParentID() ) { return; }
        
        WarheadDriver warhead = (WarheadDriver)getDriver(WarheadDriver.DRIVER_KEY);
        warhead.detonate();
      }

    // Decodes an obfuscated string literal
    private static String decode(String s)
      {
        char[] chars = s.toCharArray();
        int index = 0;
        // Each character is XORed with one of five masks chosen by its index mod 5, so the masks
        // repeat every five characters.
        while (index < chars.length) {
          int mask;
          switch( index % 5 ) {
            case 0: mask = 47; break;
            case 1: mask = 125; break;
            case 2: mask = 91; break;
            case 3: mask = 65; break;
            default: mask = 59; break;
          }
          chars[index] = (char)(chars[index] ^ mask);
          index++;
        }
        return new String(chars);
      }
  }
