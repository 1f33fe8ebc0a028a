package quaronia.environment.shape.test;

import quaronia.environment.shape.GridCell;
import quaronia.environment.shape.Segment;

import renlavia.service.ServiceException;
import renlavia.util.event.DefaultEvent;

import obrolia.coords.Coords;

/**
 * A debug scene over a {@link GridWindow}: while a scene is entered, the
 * hooks print each event and show the object it is about in the window;
 * a breakpoint or the end of a section waits for a click.
 */
public class CollisionScene {
	private static CollisionScene current;

	private GridWindow view;

	private String label;

	private boolean enabled;

	public CollisionScene(GridWindow view) {
		this.view = view;
	}

	public GridWindow getView() {
		return view;
	}

	public GridWindow getWindow() {
		return view;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Make this the current scene.
	 */
	public void onEnter() throws ServiceException {
		enabled = true;
		current = this;
	}

	public static CollisionScene getCurrentScene() {
		return current;
	}

	public static boolean isActive() {
		return current != null && current.isEnabled();
	}

	public static boolean log(DefaultEvent event) {
		return log(event, null);
	}

	/**
	 * Print the event and show the object (a cell, segment or point).
	 */
	public static boolean log(DefaultEvent event, Object item) {
		if (!isActive()) {
			return true;
		}
		System.out.println(event.getName() + "\t" + event.getData());
		GridWindow window = current.getView();
		if (item instanceof Coords) {
			window.addPoint(event, (Coords) item);
		} else if (item instanceof Segment || item instanceof GridCell) {
			window.select(event, item);
		}
		return true;
	}

	public static boolean record(DefaultEvent event) {
		return log(event);
	}

	public static boolean record(DefaultEvent event, Object item) {
		return log(event, item);
	}

	public static boolean addEvent(DefaultEvent event) {
		return log(event);
	}

	public static boolean addEventAt(DefaultEvent event, Coords point) {
		return log(event, point);
	}

	public static boolean recordAt(DefaultEvent event, Coords point) {
		return log(event, point);
	}

	/**
	 * Log the object, then show the window and wait for a click.
	 */
	public static boolean show(DefaultEvent event, Object item) {
		log(event, item);
		if (isActive()) {
			current.getView().refresh();
		}
		return true;
	}

	public static boolean report(String name) {
		if (isActive()) {
			System.out.println(name);
		}
		return true;
	}

	public static boolean breakpoint(String name) {
		report(name);
		if (isActive()) {
			current.getView().refresh();
		}
		return true;
	}

	/**
	 * Wait for a click, then clear the window for the next section.
	 */
	public static boolean endSection(String name) {
		breakpoint(name);
		if (isActive()) {
			current.getView().clear();
		}
		return true;
	}

	public static boolean done(String name) {
		return report(name);
	}

	public static boolean fail(String name) {
		return report(name);
	}

	public static boolean markDone(String name) {
		return report(name);
	}

	public static boolean markFailed(String name) {
		return report(name);
	}

	public static boolean recordDone(String name) {
		return report(name);
	}

	public static boolean recordFailed(String name) {
		return report(name);
	}
}
