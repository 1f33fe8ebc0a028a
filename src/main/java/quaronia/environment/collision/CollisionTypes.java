/*
 * Shared Integer constants one to eight, each made as its own boxed object with new Integer.
 */
package quaronia.environment.collision;

public interface CollisionTypes {

	/**
	 * Since each is built with new Integer, == matches only this same object, not any equal
	 * Integer.
	 */
	public static Integer TYPE_1 = new Integer(1);
	public static Integer TYPE_2 = new Integer(2);
	public static Integer TYPE_3 = new Integer(3);
	public static Integer TYPE_4 = new Integer(4);
	public static Integer TYPE_5 = new Integer(5);
	public static Integer TYPE_6 = new Integer(6);
	public static Integer TYPE_7 = new Integer(7);
	public static Integer TYPE_8 = new Integer(8);
}
