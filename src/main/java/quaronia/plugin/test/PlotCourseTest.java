/*
 * Starts a server and a GameFrame, then starts a PlotCourseTestService that takes over the frame.
 * It parses six command-line arguments (two speeds and four positions) and asks
 * Plugin.findPlotTargetInfo for plot data. If the shared PlotCourseTestService.enabled2 flag was
 * false on entry, it passes the path intersection and the target's final location to
 * Plugin.findArea with a 5 degree angle and prints the result. At the end it inverts enabled2 when
 * ResourceBase.enabled is set.
 */
package quaronia.plugin.test;

import quaronia.plugin.PlotTargetInfo;
import quaronia.plugin.Plugin;
import quaronia.test.Bootstrap;
import quaronia.test.GameFrame;

import java.util.StringTokenizer;

import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.IPosition;
import obrolia.coords.Position;
import obrolia.resource.ResourceBase;

public class PlotCourseTest extends Bootstrap {
	public static void main(String[] args) throws Throwable {
		// The flag is read once at entry, so the inversion at the end cannot change which branch
		// this run takes.
		boolean enabled = PlotCourseTestService.enabled2;
		startServer();
		GameFrame frame = new GameFrame();
		frame.setVisible(true);
		frame.repaint();
		new PlotCourseTestService(frame).start();
		// Exactly six arguments are read, indexes 0 to 5; fewer throws
		// ArrayIndexOutOfBoundsException.
		double speed = Double.parseDouble(args[0]);
		double pongSpeed = Double.parseDouble(args[1]);
		IPosition source = parseCoords (args [2]);
		IPosition target = parseCoords (args [3]);
		IPosition origin = parseCoords (args [4]);
		IPosition destination = parseCoords (args [5]);
		PlotTargetInfo plotInfo = Plugin.findPlotTargetInfo (source, target, speed, pongSpeed, origin, destination, 50);
		// Stays 0 when findPlotTargetInfo returns null, so a missing plot prints 0.
		int plotPathToTarget = 0;
		int targetAvoidanceAngle = 5;
		if (!enabled) {
			if (plotInfo != null) {
				plotPathToTarget = Plugin.findArea (source.getLocation(), plotInfo.getPathIntersection (), plotInfo.getTargetFinalLocation(), Coords.degToRadians (targetAvoidanceAngle));
			}
			System.out.println(PlotCourseTest.decode("") + plotPathToTarget);
		}
		if (ResourceBase.enabled) {
			PlotCourseTestService.enabled2 = !enabled;
		}
	}
	
	/**
	 * Takes three successive tokens in the order x, y, angle and wraps them in a Position; a
	 * missing token throws NoSuchElementException and a non-numeric one NumberFormatException.
	 */
	public static IPosition parseCoords (String coords) {
		StringTokenizer tokenizer = new StringTokenizer (coords, "");
		double x = Double.parseDouble (tokenizer.nextToken ());
		double y = Double.parseDouble (tokenizer.nextToken ());
		double angle = Double.parseDouble (tokenizer.nextToken ());
		return new Position (new CoordsDouble (x, y), angle);
	}
	
	/**
	 * XORs each char with a key picked by index mod 5 (0x43, 0x03, 0x33, 0x42, 0x30 for remainders
	 * 0 to 4), so index 7 uses 0x33; applying it twice restores the input.
	 */
	private static String decode(String string) {
		int num = 0;

		char[] charArray = string.toCharArray();
		while (num < charArray.length) {
			charArray[num] = (char) (charArray[num] ^ 
			(num % 5 == 2 ? 0x33 : num % 5 == 4 ? 0x30 : num % 5 == 0 ? 0x43 : num % 5 == 3 ? 0x42 : 0x03));
			num ++;
		}

		return new String (charArray);
	}

}
