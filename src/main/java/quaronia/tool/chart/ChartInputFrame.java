/*
 * A window that collects a name and two numbers, builds a Chart from them and hands it to a new
 * DesignChart editor. The constructor places three panels in a BorderLayout. Each panel comes from
 * its own helper, which also stores the text fields that the button handler reads later. Every
 * label, default text, layout position and command string passes through decodeString, which XORs
 * each character with a key that repeats every five positions.
 */
package quaronia.tool.chart;

import quaronia.environment.Chart;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Initial dialog - inputs name and commits creation
 * @see DesignChart
 */
public class ChartInputFrame extends JFrame implements ActionListener
{
  public final String caption = decodeString("");
  public ChartInputFrame(ChartToolLauncher launcher)
  {
    this.launcher = launcher;
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(createInputPanel (), decodeString(""));
    getContentPane().add(createDimensionsPanel (), decodeString(""));
    getContentPane().add(createButtonPanel (), decodeString(""));
    pack();
  }

  private JPanel createInputPanel()
  {
    JPanel p = new JPanel();
    JLabel inputLabel = new JLabel(decodeString(""));
    p.add(inputLabel);
    // The text fields are assigned only as a side effect of the panel builders, so the constructor
    // must call them before actionPerformed can read nameField, firstField or secondField.
    nameField = new JTextField(decodeString(""), 15);
    p.add(nameField);
    return p;
  }
  
  private JPanel createDimensionsPanel()
  {
    JPanel dimensionPanel = new JPanel();
    dimensionPanel.setLayout(new BorderLayout());
    JPanel p1 = new JPanel();
    JLabel w = new JLabel(decodeString(""));
    p1.add(w);
    firstField = new JTextField(decodeString(""), 10);
    p1.add(firstField);
    
    JPanel p2 = new JPanel();
    JLabel h = new JLabel(decodeString(""));
    p2.add(h);
    secondField = new JTextField(decodeString(""), 10);
    p2.add(secondField);
    
    dimensionPanel.add(p1, decodeString(""));
    dimensionPanel.add(p2, decodeString(""));
    return dimensionPanel;
  }

  private JPanel createButtonPanel ()
  {
    JPanel buttonPanel = new JPanel();
    JButton b = new JButton(decodeString(""));
    b.setActionCommand(decodeString(""));
    b.addActionListener(this);
    buttonPanel.add(b);
    return buttonPanel;
  }

  /**
   * Only the command set on the panel's button does any work. Double.parseDouble throws
   * NumberFormatException if either field holds non-numeric text, and in that case no editor opens
   * and this frame stays visible.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (event.getActionCommand().equals(decodeString(""))) {
      Chart chart = new Chart(nameField.getText(),
          Double.parseDouble(firstField.getText()),
          Double.parseDouble(secondField.getText()));
      DesignChart designer = new DesignChart(chart);
      designer.show();
      // The input frame is hidden rather than disposed, so it is only removed from view once the
      // designer has been shown.
      hide();
    }
  }

  private JTextField nameField;
  private JTextField firstField;
  private JTextField secondField;
  private final ChartToolLauncher launcher;
  /**
   * XORs the character at index i with key entry i % 5, so index 7 uses the entry for 2, which is
   * 92. The output is always the same length as the input, and XOR is its own inverse, so applying
   * this twice gives back the input. A null argument throws NullPointerException at toCharArray.
   */
  private static String decodeString(String xString)
  {
    char[] chars = xString.toCharArray();
    int length = chars.length;
    for (int i=0; (i<length); ++i) {
      switch (i % 5) {
        case 0 :
          chars[i] = (char) (chars[i]^43);
          continue;
        case 1 :
          chars[i] = (char) (chars[i]^20);
          continue;
        case 2 :
          chars[i] = (char) (chars[i]^92);
          continue;
        case 3 :
          chars[i] = (char) (chars[i]^61);
          continue;
        default :
          chars[i] = (char) (chars[i]^116);
          continue;
      }
    }
    return new String(chars);
  }
}
