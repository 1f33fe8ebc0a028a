package quaronia.environment.quick;

import quaronia.entity.Entity;
import quaronia.environment.collision.CollisionTypes;

import java.util.HashSet;
import java.util.Set;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * This contains cell information, each cell is square and holds the
 * collision list data for its area.
 *
 * Each cell is identified by its aligned minimum corner, and holds its contents.
 */
public class GridCell implements CollisionTypes {
	private Set objects;
	private Set secondaryObjects;
	private CellKey key;
	private int cellSize;
	private CoordsInt bounds;
	private PairHandler grid;
	
	//Array copy of the secondary objects, rebuilt whenever that set changes.
	private Object[] secondaryArray;

	public GridCell(CellKey key, int size, PairHandler grid){
		this.key = key;
		cellSize = size;
		bounds = new CoordsInt(key.getX() + cellSize, key.getY() + cellSize);
		this.grid = grid;
		objects = new HashSet();
		secondaryObjects = new HashSet();
		secondaryArray = null;
	}

	public CellKey getKey(){
		return key;
	}

	public int getX(){
		return key.getX();
	}
	public int getY(){
		return key.getY();
	}
	public int getMaxX(){
		return key.getX() + cellSize;
	}
	public int getMaxY(){
		return key.getY() + cellSize;
	}
	
	public boolean intersects(BoundingBox box) {
		return intersects(box.getMin(), box.getMax());
	}
	
	public boolean intersects(Coords min, Coords max){
		return Coords.isBoundsOverlap(key.getCoords(), bounds, min, max);
	}

	/**
	 * Adds an object to the cell.
	 *
	 * @param entity
	 */
	protected void addObject(Entity entity){
		objects.add(entity);
		grid.markDirty(this);
	}

	/**
	 * Add a possible collision object to the cell.
	 *
	 * @param entity
	 */
	protected void addSecondaryObject(Entity entity){
		secondaryObjects.add(entity);

		secondaryArray = secondaryObjects.toArray();
	}

	/**
	 * Removes all base objects from the cell.
	 */
	protected void clearObjects(){
		objects.clear();
	}

	/**
	 * Returns the base set of objects managed by the cell.
	 *
	 * @return the collision objects
	 */
	protected Set getObjects(){
		return objects;
	}

	/**
	 * Collides the base objects against each other, then against the secondary list.
	 */
	public void resolveCollisions(){
		Object[] collisionArray;

		if(objects.isEmpty()){
			return;
		}

		//A single object only needs checking when there are secondary objects
		if(objects.size() <= 1 && secondaryArray == null){
			return;
		}
		collisionArray = objects.toArray();
		
		for(int i = 0; i < collisionArray.length; i++){
			
			for(int j = i + 1; j < collisionArray.length; j++){
				//Check each item against every other item after it
				checkPair((Entity)collisionArray[i], 
					(Entity)collisionArray[j]);
			}
			
			//We also must check the primary collide list against the secondary
			if(secondaryArray != null){
			for(int j = 0; j < secondaryArray.length; j++){
				checkPair((Entity)collisionArray[i], 
					(Entity)secondaryArray[j]);
				}
			}
		}
	}

	/**
	 * Does the major collision checking and passes the qualifying objects to the hit groups
	 *
	 * @param bo1
	 * @param bo2
	 */
	private void checkPair(Entity bo1, Entity bo2){
		//Check to make sure the pair is not already checked for this pass
		if(!grid.hasPair(bo1, bo2)){
			if(shouldCollide(bo1, bo2)){
				//Verify the bounds actually overlap
				if(bo1.getQuickBounds().overlaps(bo2.getQuickBounds())){
					grid.notifyPair(bo1, bo2);
				}
			}

			//Now that the pair is marked as checked once, add a reference to the pair to save a check across cells
			grid.addPair(bo1, bo2);
		}
	}

	/**
	 * Checks if these two objects should collide: either must be able to bounce
	 * off the other, and both must be fluid.
	 *
	 * @param bo1
	 * @param bo2
	 */
	private boolean shouldCollide(Entity bo1, Entity bo2){
		boolean result = bo1.canBounce(bo2);
		if(!result){
			result = bo2.canBounce(bo1);
			if(!result){
				return false;
			}
		}
		if(!bo1.isFluid()){
			return false;
		}
		
		return bo2.isFluid();
	}

	public String toString(){
		return new StringBuffer().append(decode("")).append(key.getX()).append(decode(""))
			.append(key.getY()).toString();
	}

	/**
	 * Decodes an obfuscated string literal by XOR with a repeating key
	 */
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 111;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
