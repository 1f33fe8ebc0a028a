/*
 * Initializes the app and shows an OverlayGridWindow, then reads eight numbers from the arguments
 * as the endpoints of two segments, origin to destinationA and originB to destinationB. It prints
 * each point and then whether DefaultAutonomousPlugin.overlaps reports the two as overlapping. If
 * PlotCourseTestService.enabled2 was set on entry, it inverts ResourceBase.enabled, which is the
 * flag PlotCourseTest checks before it inverts enabled2.
 */
package quaronia.plugin.test;

import quaronia.environment.shape.test.OverlayGridWindow;
import quaronia.environment.shape.test.VehicleLoader;
import quaronia.plugin.standard.DefaultAutonomousPlugin;

import obrolia.coords.CoordsDouble;
import obrolia.resource.ResourceBase;

public class TestClosingDistance extends VehicleLoader {

	public static void main(String[] args) throws Throwable {
		boolean enabled = PlotCourseTestService.enabled2;
		System.out.println(TestClosingDistance.decode(""));
		initializeApp();
		OverlayGridWindow gridWindow = new OverlayGridWindow();
		gridWindow.setVisible(true);
		gridWindow.repaint();
		System.out.println(TestClosingDistance.decode(""));
		int counter = 0;
		// Java evaluates arguments left to right, so each point takes x then y; for example args 0
		// 0 10 0 5 -5 5 5 give origin (0,0), destinationA (10,0), originB (5,-5) and destinationB
		// (5,5).
		CoordsDouble origin = new CoordsDouble(Double.parseDouble(args [counter++]), Double.parseDouble(args [counter++]));
		CoordsDouble destinationA = new CoordsDouble(Double.parseDouble(args [counter++]), Double.parseDouble(args [counter++]));
		CoordsDouble originB = new CoordsDouble(Double.parseDouble(args [counter++]), Double.parseDouble(args [counter++]));
		CoordsDouble destinationB = new CoordsDouble(Double.parseDouble(args [counter++]), Double.parseDouble(args [counter++])) ;
		System.out.println(TestClosingDistance.decode("") + origin);
		System.out.println(TestClosingDistance.decode("") + destinationA);
		System.out.println(TestClosingDistance.decode("") + originB);
		System.out.println(TestClosingDistance.decode("") + destinationB);
		boolean overlaps = DefaultAutonomousPlugin.overlaps(origin, destinationA, originB, destinationB);
		System.out.println();
		System.out.println(TestClosingDistance.decode("") + overlaps);
		System.out.println();
		if (enabled) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
	}
	
	/**
	 * XORs each char with a key chosen by index mod 5 (0x05, 0x12, 0x6D, 0x54, 0x2D for remainders
	 * 0 to 4).
	 */
	private static String decode(String string) {
		int num = 0;

		char[] charArray = string.toCharArray();
		while (num < charArray.length) {
			charArray[num] = (char) (charArray[num] ^ 
			(num % 5 == 1 ? 0x12 : num % 5 == 3 ? 0x54 : num % 5 == 0 ? 0x05 : num % 5 == 2 ? 0x6D : 0x2D));
			num ++;
		}

		return new String (charArray);
	}

}
