/*
 * A work task that publishes a system event carrying the schematic's XML between decoded text
 * pieces. The event is stamped with the game clock time and with the current wall-clock time
 * twice.
 */
package quaronia.entity;

import quaronia.environment.Clock;
import quaronia.vehicle.Schematic;
import renlavia.sysevent.SystemEventService;
import renlavia.work.Task;

public class SchematicEventTask extends Task
{
    private Schematic schematic;
    
    public SchematicEventTask(Schematic schematic)
    {
        this.schematic = schematic;
    }
    
    public void run()
    {
        // toXml runs only when the task runs, so the XML reflects the schematic at that moment.
        // After clear the field is null, and running then throws NullPointerException.
        SystemEventService.publish(decodeText(""), decodeText(""), decodeText(""), decodeText("") + this.schematic.toXml() + decodeText(""), Clock.getTime(), System.currentTimeMillis(), System.currentTimeMillis());
    }
    
    public void clear()
    {
        this.schematic = null;
        super.clear();
    }


    /**
     * Each character is XOR-ed with the keys 12, 59, 43, 50 and 6 in turn, by index modulo 5. For
     * example, index 2 uses 43, and applying the method again restores the input.
     */
    private static String decodeText(String encodedText)
    {
        final char[] buffer = encodedText.toCharArray();
        final int length = buffer.length;
        int i = 0;

        while (i < length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 6;
                    break;
            }
            buffer[i] ^= (char) key;
            i++;
        }

        return new String(buffer);
    }
}
