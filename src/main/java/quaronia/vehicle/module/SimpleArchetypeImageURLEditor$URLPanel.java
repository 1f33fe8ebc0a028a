/*
 * Lets the user pick an image file and shows it in a scrollable preview. The constructor lays out
 * a button panel and a scroll pane around an ImageCanvas, and registers the panel as the button's
 * listener. A matching button command runs browseForImage, which loads the chosen file as an
 * ImageIcon, stores it in the shared ValueHolder and resizes the canvas to the image.
 */
package quaronia.vehicle.module;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class SimpleArchetypeImageURLEditor$URLPanel extends JPanel implements ActionListener {
    private JButton browseButton;
    private ImageCanvas previewPanel;
    private final ValueHolder valueHolder;

    public SimpleArchetypeImageURLEditor$URLPanel(ValueHolder value) {
        super();
        valueHolder = value;

        BorderLayout layout = new BorderLayout(5,5);
        setLayout(new BorderLayout());

        // the browse button
        JPanel buttonPanel = new JPanel();
        add(buttonPanel,decodeKey(""));
        browseButton = new JButton(decodeKey(""));
        browseButton.setActionCommand(decodeKey(""));
        buttonPanel.add(browseButton);
        browseButton.addActionListener(this);

        // the preview
        previewPanel = new ImageCanvas(value);
        // Starting size until an image is chosen; browseForImage replaces it with the image's
        // pixel size, which the always-on scroll bars then span.
        previewPanel.setSize(100, 100);
        add(new JScrollPane(previewPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS),decodeKey(""));
    }

    public void actionPerformed(ActionEvent e) {
        // Built by the same decodeKey call used for the button's action command, so this button's
        // clicks match and any other command is ignored.
        if( decodeKey("").equals(e.getActionCommand()) )
            browseForImage();
    }

    private void browseForImage() {
        try {
            JFileChooser fileBrowser = new JFileChooser();
            fileBrowser.showOpenDialog(this);
            // If the dialog is cancelled no file is selected, so the URL conversion below throws
            // and the catch prints the trace, leaving the value and preview unchanged.
            File file = fileBrowser.getSelectedFile();

            ImageIcon image = new ImageIcon(file.toURL());

            valueHolder.setValue(image);
            previewPanel.setImage(image.getImage());
            previewPanel.setSize(image.getImage().getWidth(null), image.getImage().getHeight(null));
        }
        catch( Exception e2) {
            e2.printStackTrace();
        }
}

    /**
     * XORs each char with a key chosen by its index mod 5: for example, index 7 gives 7 % 5 = 2
     * and key 75. The output is as long as the input.
     */
    private static String decodeKey(String key) {
    	char[] keyCharArray = key.toCharArray();
    	int len = keyCharArray.length;
    	int i = 0;
    	// XOR every character with a five-value key cycle
    	while (i < len) {
    		int keyIdx = i % 5;
    		int decodeKey = 0;
    		
    		switch(keyIdx) {
    			case 0: {
    				decodeKey = 107;
    				break;
    			}
    			
    			case 1: {
    				decodeKey = 107;
    				break;
    			}
    			
    			case 2: {
    				decodeKey = 75;
    				break;
    			}
    			
    			case 3: {
    				decodeKey = 23;
    				break;
    			}
    			
    			default: {
    				decodeKey = 105;
    				break;
    			}
    		}
    		
    		keyCharArray[i] ^= decodeKey;
    		i++;
    	}
    	
    	return new String(keyCharArray);
    }
}
