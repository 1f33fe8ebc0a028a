/*
 * Serves as the design panel's canvas layer: when a drag starts it writes the picked module
 * component's center into the panel's schematic as that module's position, sends the component to
 * the back and clears the pick.
 */
package quaronia.gui.shipyard;

import quaronia.gui.widget.DragListener;
import quaronia.gui.widget.WLayeredPane;

import java.awt.Point;

import javax.swing.JComponent;

public class DesignPanel$InnerLayeredPane extends WLayeredPane implements DragListener 
{
	private final DesignPanel designPanel;
	    
	/**
	 * Constructs a new instance.
	 */
	public DesignPanel$InnerLayeredPane(DesignPanel panel) 
	{
		super();
		designPanel = panel;
		setEnabled(true);
	}

	public void clearDrag() 
	{
		
	}

	public void dropOn(JComponent source, JComponent destination, Point p) 
	{
		// A drop is handled as a final drag-over at the drop point.
		this.dragOver(source, p);
	}
	
	public void dragStart(JComponent component) 
	{
		isEdtThread();
		onShow();
	}
	
	// stores the position of the picked component in the schematic
	public void isEdtThread() 
	{
		super.isEdtThread();
		
		ModuleDesignComponent picked = DesignPanel.getPickedComponent(designPanel);
		if (picked != null) 
		{
			try 
			{
				designPanel.disposeGame().setModulePosition(DesignPanel.getPickedComponent(designPanel).getModule(), DesignPanel.getPickedComponent(designPanel).getCenter());
				this.moveToBack(DesignPanel.getPickedComponent(designPanel));
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		// The pick is cleared even when nothing was picked or the update threw, so a later drag
		// start does not commit this component again unless it is picked again.
		DesignPanel.setPickedComponent(designPanel, null);
	}
}
