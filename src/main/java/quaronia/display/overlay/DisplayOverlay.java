package quaronia.display.overlay;

import quaronia.display.Display;

import obrolia.coords.Coords;

/**
 * base class for overlay that renders to the screen. This class keeps
 * a reference to the display for use within the overlay
 */
public abstract class DisplayOverlay extends BaseOverlay {
	
	private Display display;
	
	public DisplayOverlay(){
		super();
	}
	
	public DisplayOverlay( Coords in ){
		super( in );
	}
		
	/** simple setter */
	public void setDisplay( Display in ){
		display = in;
	}
	
	/** simple getter */
	public Display getDisplay(){
		return display;
	}
		
	/** always visible */
	public boolean isVisible(){
		return true;
	}
}
