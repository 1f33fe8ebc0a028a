/*
 * A control panel, registered with the drag handler, that shows the vehicle's primary state
 * against its secondary state as a meter and a text label. onUpdate copies both values into the
 * meter and label each cycle and invalidates the panel's buffer when the activity count is a
 * multiple of three. The needsRestart flag then holds off further invalidations until one of the
 * values changes.
 */
package quaronia.display.controlpanel;

import quaronia.display.ActivityCounter;
import quaronia.display.ControlPanel;
import quaronia.gui.GuiStyle;
import quaronia.gui.widget.WLabel;
import quaronia.gui.widget.WMeter;
import quaronia.vehicle.VehicleProperties;

public class MainPower extends ControlPanel {
  
  private WMeter meter;
  private WLabel label;
  
  /**
   * Set after an invalidation; cleared when the maximum changes, or when the value changes while
   * staying within the old maximum.
   */
  private boolean needsRestart = false;

  public MainPower() {
    super(decode(""));
    
    meter = new WMeter(decode(""));
    meter.setBounds(0,0,0,0);
    add(meter);
    
    label = new WLabel(decode(""));
    label.setFont(GuiStyle.loadFontSized(10f));
    label.setForeground(GuiStyle.getBackgroundColor());
    label.applyAlignment(decode(""));
    add(label);
    
    setBufferingEnabled(true);
  }
  
  public void refreshTitle() {
    super.refreshTitle();
    
    getDragHandler().addPanel(this);
    
    // Placeholder maximum; onUpdate replaces it with the secondary state.
    meter.setMaxValue(1000);
  }

  @Override
  protected void onResize(int width, int height) {
    setBounds(getX(), getY(), width, 100);
  }
  
  /**
   * Height argument is ignored. The panel ends one border width below the label, whose height
   * fitToFont sets after a 1-pixel placeholder, so the 100 passed by onResize does not take
   * effect.
   */
  public void setBounds(int x, int y, int width, int height) {
    int space = GuiStyle.getBorderWidth();
    
    meter.setLocation(space, getTitle().getX() + getTitle().getHeight() + space);
    
    label.setBounds(1, meter.getY() + meter.getHeight() + space, meter.getX() + meter.getWidth() - 1, 1);
    label.fitToFont();
    
    super.setBounds(x, y, width, label.getY() + label.getHeight() + space);
  }

  public void onUpdate() {
    VehicleProperties props = getVehicle();
    
    if(meter.getMaxValue() != props.getSecondaryState()) needsRestart = false;
    if(meter.getValue() != props.getPrimaryState() 
        && meter.getMaxValue() >= props.getPrimaryState()) needsRestart = false;

    meter.setMaxValue(props.getSecondaryState());
    meter.setValue(props.getPrimaryState());
    label.setText("" + props.getPrimaryState() + decode("") + props.getSecondaryState()); 

    if(needsRestart) return;
    
    // Example: with the flag clear, counts 9 and 12 invalidate the buffer but 10 and 11 do not.
    // After count 9, later updates return early until a value change clears the flag.
    if(ActivityCounter.getCount() % 3 == 0) {
      needsRestart = true;
      setBufferReady(false);
      
    }
  }

  /** XOR-decodes an obfuscated string literal. */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    int check;
    if (length == 1) {
      check = 0;
    } else {
      check = 1;
    }
    while (true) {
      if (check != 0) {
        if (index >= length) {
          return new String(chars);
        }
        check = 0;
        continue;
      }
      char[] target = chars;
      int position = index;
      while (true) {
        char ch = target[position];
        int key;
        switch (index % 5) {
          case 0:
            key = 36;
            break;
          case 1:
            key = 97;
            break;
          case 2:
            key = 42;
            break;
          case 3:
            key = 58;
            break;
          default:
            key = 108;
            break;
        }
        target[position] = (char) (ch ^ key);
        index++;
        if (length != 0) {
          check = 1;
          break;
        }
        target = chars;
        position = length;
      }
    }
  }
}
