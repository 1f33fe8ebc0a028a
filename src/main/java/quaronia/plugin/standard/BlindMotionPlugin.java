package quaronia.plugin.standard;

import quaronia.plugin.Plugin;
import quaronia.plugin.PropulsionDriver;
import quaronia.plugin.WarheadDriver;

/*
 * Runs the primary propulsion every cycle and detonates once the
 * countdown has run out.
 */

public class BlindMotionPlugin extends Plugin
{
    // Cycles to count down before detonation is allowed.
    private int mCountdown = 15;

    public void execute() throws Exception
    {
        try {
            if(!DefaultRemoteControlPlugin.stateFlag) {
                if( mCountdown > 0 )
                    mCountdown--;
            }

            PropulsionDriver drives =
                (PropulsionDriver) getDriver(PropulsionDriver.propulsionKey);
            drives.doPrimaryPropulsion();
        }
        catch(Exception e) {
            System.err.println(decodeText(""));
            e.printStackTrace();
            System.err.flush();
        }
    }

    // Send a detonation command to the warhead driver once the
    // countdown is over.
    public void postExecute()
    {
        if(!DefaultRemoteControlPlugin.stateFlag) {
            if( mCountdown > 0 )
                return;
        }

        ((WarheadDriver) getDriver(WarheadDriver.DRIVER_KEY)).detonate();
    }

    public boolean needsExecution()
    {
        if(DefaultRemoteControlPlugin.stateFlag) {
            return (mCountdown & 1) != 0;
        }
        return (mCountdown > 0);
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decodeText(String text)
    {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}

// End of file.
