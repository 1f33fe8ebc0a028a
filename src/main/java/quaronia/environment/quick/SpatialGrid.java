package quaronia.environment.quick;

import quaronia.entity.Entity;
import quaronia.environment.Clock;
import quaronia.environment.test.GameService;
import renlavia.util.event.DefaultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * This handles the entity grid and collisions.
 * All objects create a small box around them that is used to determine their sector in the collision space.
 * If this box overlaps another, it's marked as a collision and checked again in a more detailed search.
 */
public class SpatialGrid implements PairHandler {
	//Squares are keyed by their aligned minimum corner

	//Minimum and maximum positions for the grid
	private CoordsInt minCell;
	private CoordsInt maxCell;

	//Cell size for this grid, cells are square so this is the width and height.
	private int cellSize;

	//Map of all the cells by key (which is the aligned corner coordinates)
	private Map cells;

	//Set of dirty cells - only the dirty ones are checked.
	private Set dirtyCells;

	//Recorded entity/object pairs that have been collide checked
	private Set pairSet;
	private List pairPool;
	private int pairPoolIndex = 0;

	public static final String EMPTY = "";

	/**
	 * Instantiates a new grid for the game
	 */
	public SpatialGrid(CoordsInt minCoord, CoordsInt maxCoord, int cellSize){
		this.minCell = Coords.coordsInt(minCoord.copy().getImmutable());
		this.maxCell = Coords.coordsInt(maxCoord.copy().getImmutable());
		this.cellSize = cellSize;

		cells = new HashMap();
		dirtyCells = new HashSet();
		pairSet = new HashSet();
		pairPool = new ArrayList();

		//Begin building up the whole grid
		buildCells();
	}

	/**
	 * Builds the grid from the restrictions set in minCell and maxCell,
	 * extended by one cell on every side.
	 */
	private void buildCells(){
		GridCell cell = null;
		CellKey key;

		for(int y = minCell.getIntY() - cellSize; y < maxCell.getIntY() + cellSize; y += cellSize){
			for(int x = minCell.getIntX() - cellSize; x < maxCell.getIntX() + cellSize; x += cellSize){
				key = cellKeyAt(x, y);
				cell = new GridCell(key, cellSize, this);
				cells.put(key, cell);
			}
		}
	}

	/**
	 * Gets the aligned value for the grid, ie it sets the passed in value to
	 * a multiple of the cellSize
	 *
	 * @param value
	 */
	public int alignToCell(int value){
		return value - (value % cellSize);
	}

	public int floorToCell(int value){
		if(value < 0){
			value -= cellSize;
		}
		return alignToCell(value);
	}
	public int ceilToCell(int value){
		if(value > 0){
			value += cellSize;
		}
		return alignToCell(value);
	}

	/**
	 * Returns the grid cell at a certain coordinate.
	 *
	 * @param x
	 * @param y
	 * @return Null if no cell is there
	 */
	public GridCell cellAt(int x, int y){
		return getCell(cellKeyAt(x, y));
	}

	/**
	 * Returns the grid cell for the key
	 *
	 * @param key
	 * @return Null if no cell is there
	 */
	public GridCell getCell(CellKey key){
		return (GridCell) cells.get(key);
	}

	/**
	 * Gets a new key at the coordinates
	 *
	 * @param x
	 * @param y
	 */
	public CellKey cellKeyAt(int x, int y){
		return fillKey(x, y, new CellKey());
	}

	/**
	 * Gets a proper cell key for the coordinates
	 *
	 * @param x
	 * @param y
	 * @param key
	 */
	public CellKey fillKey(int x, int y, CellKey key){
		key.setX(alignToCell(x));
		key.setY(alignToCell(y));
		return key;
	}

	/**
	 * Clears all dirty cells
	 */
	public void clear(){
		GridCell cell;
		for(Iterator cellIt = dirtyCells.iterator(); cellIt.hasNext();){
			cell = getCell((CellKey) cellIt.next());
			cell.clearObjects();
		}
		dirtyCells.clear();
		pairSet.clear();
		pairPoolIndex = 0;
	}

	/**
	 * Marks a cell dirty. Note that the cell doesn't need to be empty before marking it dirty.
	 * A cell can already be dirty when marked.
	 *
	 * @param cell
	 */
	public void markDirty(GridCell cell){
		dirtyCells.add(cell.getKey());

		assert reportCellFailure(cell);
	}

	/**
	 * Adds an entity pair to the pair set
	 *
	 * @param bo1
	 * @param bo2
	 */
	public void addPair(Entity bo1, Entity bo2){
		pairSet.add(obtainPair(bo1, bo2));
	}

	/**
	 * Checks if an entity pair was already collided in this pass.
	 *
	 * @param bo1
	 * @param bo2
	 */
	public boolean hasPair(Entity bo1, Entity bo2){
		return pairSet.contains(obtainPair(bo1, bo2));
	}

	/**
	 * Pull an entity pair instance from the pool.
	 *
	 * @param bo1
	 * @param bo2
	 */
	public EntityPair obtainPair(Entity bo1, Entity bo2){
		EntityPair pair;
		if(pairPoolIndex >= pairPool.size()){
			pairPoolIndex = pairPool.size();
			pair = new EntityPair(bo1, bo2);
			pairPool.add(pair);
		}else{
			pair = (EntityPair) pairPool.get(pairPoolIndex);
		}

		pair.setPair(bo1, bo2);
		pairPoolIndex++;

		return pair;
	}

	/**
	 * Pair intersection callback
	 *
	 * @param bo1
	 * @param bo2
	 */
	public void notifyPair(Entity bo1, Entity bo2){
		Clock.getInstance().handleCollision(bo1, bo2);
	}

	public void addObject(Entity bo1){
		BoundingBox bounds = bo1.getQuickBounds();
		//An object may span multiple cells, so it is recorded in each of them.
		int minX = floorToCell(bounds.getMin().getIntX());
		int minY = floorToCell(bounds.getMin().getIntY());
		int maxX = ceilToCell(bounds.getMax().getIntX());
		int maxY = ceilToCell(bounds.getMax().getIntY());

		//Keep a reusable key handy
		CellKey key = new CellKey();
		GridCell cell;

		for(int y = minY; y < maxY; y += cellSize){
			for(int x = minX; x < maxX; x += cellSize){
				key = fillKey(x, y, key);
				cell = getCell(key);

				//Coordinates outside the grid have no cell
				if(cell != null){
					cell.addObject(bo1);
				}
			}
		}
	}

	/**
	 * Registers an object as a secondary collision object in every cell around its bounds.
	 *
	 * @param bo1
	 */
	public void checkCollisions(Entity bo1){
		BoundingBox bounds = bo1.getQuickBounds();
		GridCell cell;
		Iterator it = queryObjects(Coords.coordsInt(bounds.getMin()),
			Coords.coordsInt(bounds.getMax())).iterator();
		while(it.hasNext()){
			cell = (GridCell) it.next();
			cell.addSecondaryObject(bo1);

			assert logCellState(cell);
		}

		assert GameService.pressKey(decode(""));
	}

	/**
	 * Updates all dirty cells for collisions
	 */
	public void updateDirtyCells(){
		GridCell clearCell;
		for(Iterator cellIt = dirtyCells.iterator(); cellIt.hasNext();){
			//Get and check the cell
			clearCell = getCell((CellKey) cellIt.next());
			clearCell.resolveCollisions();
		}
	}

	/**
	 * Grabs all the entities in the rectangle defined by the coordinates
	 *
	 * @param pos1
	 * @param pos2
	 * @param entitySet
	 * @return Set of all entities within the rectangle
	 */
	public Set collectObjects(CoordsInt pos1, CoordsInt pos2, Set entitySet){
		int minX = floorToCell(pos1.getIntX());
		int minY = floorToCell(pos1.getIntY());
		int maxX = ceilToCell(pos2.getIntX());
		int maxY = ceilToCell(pos2.getIntY());

		//Keep a reusable key handy
		CellKey key = new CellKey();

		for(int y = minY; y < maxY; y += cellSize){
			for(int x = minX; x < maxX; x += cellSize){
				key = fillKey(x, y, key);

				//Only dirty cells hold objects
				if(dirtyCells.contains(key)){
					entitySet.addAll(getCell(key).getObjects());
				}
			}
		}

		return entitySet;
	}

	/**
	 * Returns the set of cells around the provided coordinates
	 *
	 * @param pos1
	 * @param pos2
	 */
	public Set queryObjects(CoordsInt pos1, CoordsInt pos2){
		return queryCells(pos1, pos2, new HashSet());
	}

	/**
	 * Grabs all cells within the rectangle defined by the two coordinates,
	 * extending one cell in each direction.
	 *
	 * @param pos1
	 * @param pos2
	 * @param cellSet
	 * @return Set of GridCells that the rectangle includes
	 */
	public Set queryCells(CoordsInt pos1, CoordsInt pos2, Set cellSet){
		int minX = floorToCell(pos1.getIntX() - cellSize);
		int minY = floorToCell(pos1.getIntY() - cellSize);
		int maxX = ceilToCell(pos2.getIntX() + cellSize);
		int maxY = ceilToCell(pos2.getIntY() + cellSize);

		//Keep a reusable key handy
		CellKey key = new CellKey();
		GridCell cell;

		for(int y = minY; y < maxY; y += cellSize){
			for(int x = minX; x < maxX; x += cellSize){
				key = fillKey(x, y, key);
				cell = getCell(key);

				//Coordinates outside the grid have no cell
				if(cell != null){
					cellSet.add(cell);
				}
			}
		}

		return cellSet;
	}

	/**
	 * Publishes an event about a cell being marked dirty
	 *
	 * @param problemCell
	 * @return <code>true</code> always
	 */
	public boolean reportCellFailure(GridCell problemCell){
		GameService.publishAt(new DefaultEvent(decode(""),
			new StringBuffer().append(decode("")).append(problemCell).toString()), problemCell);
		return true;
	}

	/**
	 * Publishes an event about a cell receiving a secondary object
	 *
	 * @param problemCell
	 * @return <code>true</code> always
	 */
	public boolean logCellState(GridCell problemCell){
		GameService.publishAt(new DefaultEvent(decode(""),
			new StringBuffer().append(decode("")).append(problemCell).toString()),
			problemCell);
		return true;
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
					key = 67;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 82;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
