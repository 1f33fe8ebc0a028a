/*
 * Shows two live graphs stacked vertically with a 10-pixel gap, and makes the newest board the
 * single static instance while setting a BoardMessageHandler as the session connection's listener.
 * Static pushValue forwards samples to the top graph of that instance. refresh undoes both steps,
 * so isActive then reports false.
 */
package quaronia.display;

import quaronia.client.ClientSession;
import quaronia.display.controlpanel.ControlPanelMarker;
import quaronia.gui.widget.WGraph;
import quaronia.gui.widget.WLayeredPane;

public class BigBoard extends WLayeredPane implements ControlPanelMarker {

	private WGraph topGraph, bottomGraph;
	private static BigBoard instance;
	/**
	 * Upper bound of the bottom graph: 150 + 19 + 19 = 188.
	 */
	public static final int GRAPH_MAX = 150 + 19 + 19;
	
	public static boolean isActive() {
		return instance != null;
	}
	
	public BigBoard() {
		super();
		int var = 10;
		topGraph = new WGraph(0, 50, 2);
		topGraph.setBounds(0, 0, 200, 50);
		add(topGraph);
		int h = topGraph.getHeight() + topGraph.getY() + var;
		bottomGraph = new WGraph(0, GRAPH_MAX, 4);
		bottomGraph.setBounds(0, h, 200, 50);
		add(bottomGraph);
		// The bottom graph starts at 50 + 10 = 60 and ends at 110, so the board height is 110 + 20
		// = 130.
		int H = bottomGraph.getHeight() + bottomGraph.getY() + 2 * var;
		BigBoard.instance = this;
		ClientSession.getInstance().getConnection().setListener(new BoardMessageHandler(this));
		setBounds(100, 0, 200, H);
	}
	
	public static void pushValue(int val) {
		instance.pushTopValue(val);
	}
	
	public void pushTopValue(int val) {
		topGraph.addSample(val);
	}
	
	public void refresh() {
		ClientSession.getInstance().getConnection().setListener(null);
		BigBoard.instance = null;
	}
	
	// gives the listener classes of this package access to the lower graph
	static WGraph bottomGraphOf(BigBoard board) {
		return board.bottomGraph;
	}
	
}
