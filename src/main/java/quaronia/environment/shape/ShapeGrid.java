/*
 * Indexes line segments in a sparse grid of square cells and traces a beam through those cells to
 * find the nearest segment it crosses. Adding a segment links it to the cells that hold its
 * endpoints and the points where it crosses grid lines. Each link is recorded both in the cell and
 * in a map from segment to cells, and removal and overlap queries rely on that map. Cells are
 * created on demand, and each creation widens the min/max bounds, which never shrink. A trace
 * builds a starting tile, then alternates between testing that tile's cell for the closest
 * crossing and stepping to the neighbouring tile chosen by its direction flags, until a hit, the
 * beam's end, the bounds or the size limit stops it. Logging helpers return true so they can run
 * inside assert statements, and so only when assertions are enabled.
 */
package quaronia.environment.shape;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import quaronia.environment.shape.test.CollisionScene;
import renlavia.util.event.DefaultEvent;
import obrolia.coords.Coords;
import obrolia.coords.CoordsDouble;
import obrolia.coords.CoordsInt;

/**
 * A grid of cells that indexes segments by position and traces beams
 * through those cells to find the closest hit.
 */
public class ShapeGrid {
	public static final String labelA = "";
	public static final String labelB = "";
	public static final String labelC = "";
	public static final String labelD = "";
	public static final String labelE = "";

	// direction flags of a tile: the way the trace moves through the grid
	public static final int FLAG_RIGHT = 1;
	/**
	 * Values are distinct bits, so one tile can carry a vertical flag and a horizontal flag
	 * together, as setDirectionFlags sets on a diagonal step.
	 */
	public static final int FLAG_LEFT = 2;
	public static final int FLAG_BOTTOM = 4;
	public static final int FLAG_TOP = 8;

	/**
	 * World size of each square cell; every conversion multiplies or divides by it, so a zero here
	 * would make worldToCell divide by zero.
	 */
	private int cellSize;
	/**
	 * Maps each GridKey to its GridCell; a key appears only after getOrCreateCell stored it, and
	 * removeShape drops cells left without items.
	 */
	private Map cells;
	/**
	 * Maps each segment to the set of cells it is linked to; linkCell and removeShape keep it in
	 * step with the cells' own items.
	 */
	private Map shapeCells;
	/**
	 * Starts inverted, min at the largest int and max at the smallest, so the first cell created
	 * sets both corners; createCell only ever widens them.
	 */
	private Coords minBounds = new CoordsInt(Integer.MAX_VALUE, Integer.MAX_VALUE);
	private Coords maxBounds = new CoordsInt(Integer.MIN_VALUE, Integer.MIN_VALUE);

	public ShapeGrid(int cellSize) {
		this.cellSize = cellSize;
		cells = new HashMap(25);
		shapeCells = new HashMap();
	}

	public int getCellSize() {
		return cellSize;
	}

	/**
	 * Returns a unique key describing a cell, given a column and row index.
	 */
	public GridKey cellKey(int column, int row) {
		return new GridKey(column, row);
	}


	/**
	 * Returns a unique key describing a cell containing the grid position given.
	 */
	public GridKey keyOf(Coords position) {
		return keyOfInt(Coords.coordsInt(position));
	}

	public GridKey keyOfInt(CoordsInt position) {
		int column = worldToCell(position.getIntX());
		int row = worldToCell(position.getIntY());
		return cellKey(column, row);
	}

	/**
	 * Returns the cell containing the grid position given.
	 * Will create the Cell if it doesn't exist.
	 */
	public GridCell cellAt(Coords position) {
		return cellAtInt(Coords.coordsInt(position));
	}

	public GridCell cellAtInt(CoordsInt position) {
		int column = worldToCell(position.getIntX());
		int row = worldToCell(position.getIntY());
		return cellAtIndex(column, row);
	}

	public GridCell cellAtIndex(int column, int row) {
		GridKey key = cellKey(column, row);
		return getOrCreateCell(key);
	}

	/**
	 * createCell builds the cell and widens the bounds but does not store it, so this
	 * lookup-then-insert is where cells enter the map.
	 */
	public GridCell getOrCreateCell(GridKey key) {
		GridCell cell;
		if ((cell = (GridCell) cells.get(key)) != null)
			return cell;
		cell = createCell(key);
		cells.put(key, cell);
		return cell;
	}

	public GridCell createCell(GridKey key) {
		int column = key.getColumn();
		int row = key.getRow();
		// the bounds grow to take in the cell, from its lower corner to its upper one
		column *= cellSize;
		row *= cellSize;
		if (column < minBounds.getIntX()) {
			minBounds.setX(column);
		}
		if (column + cellSize > maxBounds.getIntX()) {
			maxBounds.setX(column + cellSize);
		}
		if (row < minBounds.getIntY()) {
			minBounds.setY(row);
		}
		if (row + cellSize > maxBounds.getIntY()) {
			maxBounds.setY(row + cellSize);
		}
		return new GridCell(key);
	}

	public boolean hasCellAt(int column, int row) {
		return hasCell(new GridKey(column, row));
	}

	public boolean hasCell(GridKey key) {
		return cells.containsKey(key);
	}

	/**
	 * Only looks at cells that already exist; the check creates none.
	 */
	public boolean hasNeighbours(GridKey key) {
		return !adjacentCells(key).isEmpty();
	}

	/**
	 * Returns the existing cells among the cell with the given key and
	 * its neighbours at the previous column and/or row.
	 */
	public Set adjacentCells(GridKey key) {
		Set set = new HashSet();
		// self
		GridKey neighbourKey = key;
		// Each neighbour is fetched only after hasCell confirms it, so getOrCreateCell never
		// creates a cell here.
		if (hasCell(neighbourKey)) {
			set.add(getOrCreateCell(neighbourKey));
		}

		// previous column
		neighbourKey = new GridKey(key.getColumn() - 1, key.getRow());
		if (hasCell(neighbourKey)) {
			set.add(getOrCreateCell(neighbourKey));
		}

		// previous column and row
		neighbourKey = new GridKey(key.getColumn() - 1, key.getRow() - 1);
		if (hasCell(neighbourKey)) {
			set.add(getOrCreateCell(neighbourKey));
		}

		// previous row
		neighbourKey = new GridKey(key.getColumn(), key.getRow() - 1);
		if (hasCell(neighbourKey)) {
			set.add(getOrCreateCell(neighbourKey));
		}
		return set;
	}

	public void addShape(Segment shape) {
		assert (logShapeUpdate(shape));
		// Endpoints are linked first; an endpoint lying exactly on a grid corner touches four
		// cells, so all four are linked.
		GridCell startCell = cellAt(shape.getStart());
		linkCell(startCell, shape);
		if (isGridCorner(shape.getStart())) {
			markAround(shape, shape.getStart());
		}
		GridCell endCell = cellAt(shape.getEnd());
		linkCell(endCell, shape);
		if (isGridCorner(shape.getEnd())) {
			markAround(shape, shape.getEnd());
		}
		// When both endpoints land in the same cell, the shape is not swept along the grid lines.
		if (startCell.equals(endCell)) {
			return;
		}
		// Both dimensions are swept, since the shape can cross horizontal lines and vertical
		// lines. Cells reached twice are stored only once in the shape's cell set, which is a
		// HashSet.
		registerAlongY(shape);
		registerAlongX(shape);
		assert (CollisionScene.endSection(noDeprecate("")));
	}

	private void registerAlongY(Segment shape) {
		assert (logEvent(noDeprecate(""), noDeprecate("") + shape.toString()));
		sweepLine(shape, 1);
	}

	private void registerAlongX(Segment shape) {
		assert (logEvent(noDeprecate(""), noDeprecate("") + shape.toString()));
		sweepLine(shape, 0);
	}

	/**
	 * Links the shape to every cell it crosses along the grid lines of the given dimension.
	 */
	private void sweepLine(Segment shape, int dim) {
		int startIndex = worldToCell(shape.getStart().getInt(dim));
		int endIndex = worldToCell(shape.getEnd().getInt(dim));
		int lowIndex = Math.min(startIndex, endIndex);
		int highIndex = Math.max(startIndex, endIndex);
		// Makes the exclusive loop bound reach the end cell's own line too. Example: cellSize 10
		// and coordinates 5 to 25 give indexes 0 and 2, so the lines at 0, 10 and 20 are tested.
		highIndex++;
		GridCell cell;
		int cellWorldCoord;
		CoordsInt poleStart = new CoordsInt();
		CoordsInt poleEnd = new CoordsInt();
		// The pole is a grid line running across the full int range of the other dimension; the
		// loop only moves its coordinate in dim from one line to the next.
		poleStart.set(Integer.MIN_VALUE, Coords.oppositeDim(dim));
		poleEnd.set(Integer.MAX_VALUE, Coords.oppositeDim(dim));
		Segment pole = new Segment(poleStart, poleEnd);

		for (int index = lowIndex; index < highIndex; index++) {
			cellWorldCoord = cellToWorld(index);
			poleStart.set(cellWorldCoord, dim);
			poleEnd.set(cellWorldCoord, dim);
			// A line the shape doesn't reach links nothing. An example is the line at lowIndex
			// when the lower endpoint sits inside its cell.
			if (shape.overlaps(pole)) {
				CoordsInt crossing = CoordsInt.coordsInt(Coords.getIntersection(poleStart, poleEnd, shape.getStart(), shape.getEnd()));
				// A crossing exactly on a corner touches four cells, so markAround links them all
				// instead of just two.
				if (isGridCorner(crossing)) {
					markAround(shape, crossing);
				}
				else {
					// worldToCell floors, so a crossing on the line selects the cell on its higher
					// side in dim; stepping one world unit back then selects the cell on its lower
					// side.
					cell = cellAtInt(crossing);
					assert (logEvent(noDeprecate(""), noDeprecate("") + dim + noDeprecate("") + cellWorldCoord));
					linkCell(cell, shape);
					if (index != lowIndex) {
						crossing.subtract(1, dim);
						cell = cellAtInt(crossing);
						linkCell(cell, shape);
					}
				}
			}
			else { 
				assert (logEvent(noDeprecate(""), noDeprecate("") + dim + noDeprecate("") + cellWorldCoord));
			}
		}
	}


	/**
	 * Returns whether the position lies exactly on a grid corner.
	 */
	private boolean isGridCorner(Coords position) {
		// The position is converted to integers first, so a fractional position is judged by its
		// converted value. A zero remainder stays zero for negative multiples, so (-20, 30) with
		// cellSize 10 counts as a corner.
		CoordsInt grid = Coords.coordsInt(position);
		if (grid.getIntX() % cellSize != 0) {
			return false;
		}
		return grid.getIntY() % cellSize == 0;
	}

	/**
	 * Links the shape to the four cells that meet at the given corner.
	 */
	private void markAround(Segment shape, Coords position) {
		assert (logEvent(noDeprecate(""), noDeprecate("") + position));
		CoordsInt grid = Coords.coordsInt(position);
		// Because worldToCell floors, the corner's own index is the cell above and right of it;
		// the other three are one row and/or one column back. Example: corner (20,30) with size 10
		// links cells (2,3), (2,2), (1,2) and (1,3), creating any that are absent.
		int column = worldToCell(grid.getIntX());
		int row = worldToCell(grid.getIntY());
		GridCell cell = cellAtIndex(column, row);
		linkCell(cell, shape);
		cell = cellAtIndex(column, row - 1);
		linkCell(cell, shape);
		cell = cellAtIndex(column - 1, row - 1);
		linkCell(cell, shape);
		cell = cellAtIndex(column - 1, row);
		linkCell(cell, shape);
	}

	/**
	 * Records the link in both directions, in the cell's items and in the shape's cell set, which
	 * removeShape and overlappingShapes depend on.
	 */
	private void linkCell(GridCell cell, Segment shape) {
		cell.addItem(shape);
		Set set = (Set) shapeCells.get(shape);
		if (set == null) {
			set = new HashSet();
			shapeCells.put(shape, set);
		}
		set.add(cell);
		assert (logCellLink(cell, shape));
	}

	/**
	 * A shape that was never added is a no-op. Cells left without items leave the map and are
	 * cleared, so a later lookup builds a fresh cell; the bounds are not narrowed.
	 */
	public void removeShape(Segment shape) {
		GridCell cell;
		Set set = (Set) shapeCells.get(shape);
		if (set == null) {
			return;
		}
		Iterator it = set.iterator();
		while (it.hasNext()) {
			cell = (GridCell) it.next();
			cell.removeItem(shape);
			if (cell.hasItems()) {
				continue;
			}
			cells.remove(cell.getKey());
			cell.clear();
		}
		shapeCells.remove(shape);
	}

	public boolean hasShape(Segment shape) {
		Set set = (Set) shapeCells.get(shape);
		if (set == null) {
			return false;
		}
		// An empty set would also count as not present, though linkCell always adds a cell when it
		// creates a set.
		return !set.isEmpty();
	}

	/**
	 * Returns the other shapes that share a cell with the given shape.
	 */
	public Set overlappingShapes(Segment shape) {
		Set result = new HashSet();
		// An unregistered shape throws instead of yielding an empty set. Results are candidates
		// that share a cell, not shapes proven to intersect.
		if (!shapeCells.containsKey(shape)) {
			throw new RuntimeException(noDeprecate("") + shape + noDeprecate(""));
		}
		Set set = (Set) shapeCells.get(shape);
		assert (logShapeCells(shape, set));
		GridCell cell = null;
		Iterator it = set.iterator();
		while (it.hasNext()) {
			cell = (GridCell) it.next(); 
			result.addAll(cell.getItems());
		}
		result.remove(shape);
		return result;
	}

	/**
	 * Checks the shape's extent against the grid bounds only.
	 */
	public boolean overlapsBounds(Segment shape) {
		// Only the shape's two endpoints are passed, as the corners of its extent.
		return Coords.isBoundsOverlap(minBounds, maxBounds, shape.getStart(), shape.getEnd());
	}

	public boolean isWithinBounds(Coords position) {
		return (position.isWithin(minBounds, maxBounds));
	}

	private Segment clipToBounds(Segment shape) {
		double startX = Math.max(shape.getStart().getX(), minBounds.getX());
		double startY = Math.max(shape.getStart().getY(), minBounds.getY());
		double endX = Math.min(shape.getEnd().getX(), minBounds.getX());
		double endY = Math.min(shape.getEnd().getY(), minBounds.getY());
		return new Segment(new CoordsDouble(startX, startY), new CoordsDouble(endX, endY));
	}

	public boolean isNear(Coords position, double distance) {
		// The box is a Segment whose endpoints are opposite corners of a square reaching distance
		// on each side. Example: position (5,5) and distance 3 give (2,2) to (8,8).
		return overlapsBounds(boundingBoxAround(position, distance));
	}

	private Segment boundingBoxAround(Coords position, double distance) {
		CoordsDouble start = new CoordsDouble(position.getX() - distance, position.getY() - distance);
		CoordsDouble end = new CoordsDouble(position.getX() + distance, position.getY() + distance);
		return new Segment(start, end);
	}

	/**
	 * Traces the beam through the grid and returns the closest hit, which is
	 * also handed to the given properties.
	 * @param beam a trace-ready shape.
	 * @param properties receives the outcome of the trace.
	 * @param attachedObject an object to attach to the hit shape.
	 * @return the hit, if any, or null for a miss.
	 */
	public HullCorner traceHit(Segment beam, ShapeSize properties, ShapeOwner attachedObject) {
		assert (logShape(beam));
		// This early miss returns before properties.setShape, so properties are left untouched;
		// every later path stores the outcome, null included.
		if (!overlapsBounds(beam)) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			return null;
		}
		assert (logEvent(noDeprecate(""), noDeprecate("")));
		Tile initial = createRay(beam);
		assert (logEvent(noDeprecate(""), noDeprecate("") + initial));
		HullCorner outcome = traceThroughCells(beam, initial, properties, attachedObject);
		properties.setShape(outcome);
		assert (CollisionScene.endSection(noDeprecate("")));
		return outcome;
	}

	/**
	 * Walks the beam cell by cell from the initial tile, checking the shapes
	 * of each cell, until a hit is found or there is no next cell.
	 */
	private HullCorner traceThroughCells(Segment beam, Tile initial, ShapeSize properties, ShapeOwner attachedObject) {
		// A null start tile, which createRay returns when outsideRay returns null, ends the trace
		// with a miss.
		if (initial == null) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			return null;
		}
		Tile current = initial;
		HullCorner result = null;
		// Each tile's cell is tested before moving on, and the first tile that yields a hit ends
		// the trace; later tiles are not examined.
		do {
			if ((result = traceCellShapes(beam, current, properties, attachedObject)) != null) {
				return result;
			}
			current = nextCell(beam, current, properties);
		} while (current != null);
		assert (logEvent(noDeprecate(""), noDeprecate("")));
		return null;
	}

	/**
	 * Returns the tile the shape enters after the current one, or null
	 * if the trace ends here.
	 */
	private Tile nextCell(Segment shape, Tile currentCell, ShapeSize properties) {
		// The next indexes start at the current ones. Each flag that is set then moves one of them
		// by one, and the origin values keep the unmoved cell for the edge tests.
		int nextCellColumn = currentCell.key.getColumn();
		int nextCellRow = currentCell.key.getRow();
		int originColumn = currentCell.key.getColumn();
		int originRow = currentCell.key.getRow();
		// Bottom: a beam without slope just steps down. A sloped beam is met with the cell's
		// bottom grid line; if that point lies beyond the cell's right or left edge, the beam
		// leaves sideways first. Example: size 10, cell (0,0), beam from (5,5) to (25,-5) meets
		// y=0 at x=15, which is past 10, so the column goes up to 1.
		if (currentCell.hasFlag(ShapeGrid.FLAG_BOTTOM)) {
			if (!shape.hasSlope()) {
				nextCellRow--;
			}
			else {
				CoordsInt plotRow = intersectRow(shape, originRow, true);
				if ((plotRow.getIntX() > cellToWorld(originColumn + 1))) {
					nextCellColumn++;
				}
				else if (plotRow.getIntX() < cellToWorld(originColumn)) {
					nextCellColumn--;
				}
				else {
					nextCellRow--;
				}
			}
		}
		// Top mirrors bottom, using the grid line above the cell, at row index plus one.
		if (currentCell.hasFlag(ShapeGrid.FLAG_TOP)) {
			if (!shape.hasSlope()) {
				nextCellRow++;
			}
			else {
				CoordsInt plotRow = intersectRow(shape, originRow + 1, true);
				if ((plotRow.getX() > cellToWorld(originColumn + 1))) {
					nextCellColumn++;
				}
				else if (plotRow.getX() < cellToWorld(originColumn)) {
					nextCellColumn--;
				}
				else {
					nextCellRow++;
				}
			}
		}
		// A slope of 0.0 is horizontal, so the beam only moves sideways. Otherwise the beam is met
		// with the right edge's column line and, if it is already above or below the cell there,
		// the row changes instead.
		if (currentCell.hasFlag(ShapeGrid.FLAG_RIGHT)) {
			if (shape.getSlope() == 0.0) {
				nextCellColumn++;
			}
			else {
				CoordsInt plotColumn = intersectColumn(shape, originColumn + 1, true);
				if ((plotColumn.getY() > cellToWorld(originRow + 1))) {
					nextCellRow++;
				}
				else if (plotColumn.getY() < cellToWorld(originRow)) {
					nextCellRow--;
				}
				else {
					nextCellColumn++;
				}
			}
		}
		// Left mirrors right, using the cell's own left column line.
		if (currentCell.hasFlag(ShapeGrid.FLAG_LEFT)) {
			if (shape.getSlope() == 0.0) {
				nextCellColumn--;
			}
			else {
				CoordsInt plotColumn = intersectColumn(shape, originColumn, true);
				if ((plotColumn.getY() > cellToWorld(originRow + 1))) {
					nextCellRow++;
				}
				else if (plotColumn.getY() < cellToWorld(originRow)) {
					nextCellRow--;
				}
				else {
					nextCellColumn--;
				}
			}
		}
		Tile result = new Tile();
		result.key = cellKey(nextCellColumn, nextCellRow);
		// The new tile's flags come from how its key differs from the current one, so they
		// describe the step just taken.
		setDirectionFlags(result, currentCell);
		// The entry point is where the shape crosses the shared edge. With mustIntersect false it
		// is null when the shape ends before that edge. A column change is computed after a row
		// change and replaces its point.
		if (nextCellRow < currentCell.key.getRow()) {
			result.position = intersectRow(shape, currentCell.key.getRow(), false);
		}
		else if (nextCellRow > currentCell.key.getRow()) {
			result.position = intersectRow(shape, currentCell.key.getRow() + 1, false);
		}
		if (nextCellColumn < currentCell.key.getColumn()) {
			if (result.position != null)
				System.out.println(noDeprecate(""));
			result.position = intersectColumn(shape, currentCell.key.getColumn(), false);
		}
		else if (nextCellColumn > currentCell.key.getColumn()) {
			if (result.position != null)
				System.out.println(noDeprecate(""));
			result.position = intersectColumn(shape, currentCell.key.getColumn() + 1, false);
		}
		// The trace stops when the beam ends inside the current cell or when the entry point falls
		// outside the grid bounds.
		if (result.position == null) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			return null;
		}
		if (!isWithinBounds(result.position)) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			return null;
		}
		// properties.getSize() caps how far along the beam the trace may go. Example: with a size
		// of 0.5, an entry point for which fractionAlong gives 0.6 stops the trace.
		if (properties.getSize() <= shape.fractionAlong(result.position)) {
			assert (logDefault());
			return null;
		}
		// With no flag set, no index moved, and stepping to the same cell would loop forever, so
		// the trace ends.
		if (nextCellColumn == currentCell.key.getColumn()
				&& nextCellRow == currentCell.key.getRow()) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			return null;
		}
		assert (logEvent(noDeprecate(""), noDeprecate("") + result));
		return result;
	}

	public void setDirectionFlags(Tile tile, Tile previous) {
		int col = tile.key.getColumn();
		int row = tile.key.getRow();
		// Row and column are compared separately, so a diagonal step gets both a vertical flag and
		// a horizontal flag.
		if (row > previous.key.getRow()) {
			tile.addFlag(ShapeGrid.FLAG_TOP);
		}
		else if (row < previous.key.getRow()) {
			tile.addFlag(ShapeGrid.FLAG_BOTTOM);
		}
		if (col > previous.key.getColumn()) {
			tile.addFlag(ShapeGrid.FLAG_RIGHT);
		}
		else if (col < previous.key.getColumn()) {
			tile.addFlag(ShapeGrid.FLAG_LEFT);
		}
	}

	/**
	 * Intersects the segment with the horizontal grid line of the given row index.
	 * Unless mustIntersect is set, returns null when they don't overlap.
	 */
	public CoordsInt intersectRow(Segment segment, int row, boolean mustIntersect) {
		// The grid line of a row index lies at its world coordinate, the lower edge of that row.
		// Example: row 3 with size 10 is y=30, stretched across the full int range of x.
		int rowWorld = cellToWorld(row);
		Segment line = new Segment(new CoordsInt(Integer.MIN_VALUE, rowWorld), new CoordsInt(Integer.MAX_VALUE, rowWorld));
		return mustIntersect ? Coords.coordsInt(segment.intersection(line)) : segment.overlaps(line) ? Coords.coordsInt(segment.intersection(line)) : null;
	}

	/**
	 * Intersects the segment with the vertical grid line of the given column index.
	 * Unless mustIntersect is set, returns null when they don't overlap.
	 */
	public CoordsInt intersectColumn(Segment segment, int column, boolean mustIntersect) {
		int colWorld = cellToWorld(column);
		Segment line = new Segment(new CoordsInt(colWorld, Integer.MIN_VALUE), new CoordsInt(colWorld, Integer.MAX_VALUE));
		return mustIntersect ? Coords.coordsInt(segment.intersection(line)) : segment.overlaps(line) ? Coords.coordsInt(segment.intersection(line)) : null;
	}

	private HullCorner traceCellShapes(Segment shape, Tile currentCell, ShapeSize properties, ShapeOwner attachedObject) {
		// A tile on a corner with no existing cell among its key and its previous column and row
		// neighbours has nothing to test.
		if (isGridCorner(currentCell.position)) {
			if (!hasNeighbours(currentCell.key)) {
				return null;
			}
		}
		// No stored cell at the key means no shapes there; it is not created.
		if (!hasCell(currentCell.key)) {
			return null;
		}

		Set set;
		if (isGridCorner(currentCell.position)) {
			// on a corner, every cell meeting there may hold a candidate
			Set adjacents = adjacentCells(currentCell.key);
			set = new HashSet();
			GridCell adjacent = null;
			Iterator it = adjacents.iterator(); 
			while (it.hasNext()) {
				adjacent = (GridCell) it.next(); 
				set.addAll(adjacent.getItems());
			}
		}
		else {
			GridCell cell = getOrCreateCell(currentCell.key);
			set = cell.getItems();
		}

		Iterator it = set.iterator();

		Segment candidate = null;
		HullCorner manifold = null;
		while (it.hasNext()) {
			candidate = (Segment) it.next();
			if (shape.overlaps(candidate)) {
				CoordsInt intersection = shape.intersection(candidate);
				// Keeps the crossing nearest the beam start by range; on equal range the earlier
				// candidate stays.
				if (manifold == null || shape.getStart().range(intersection) < shape.getStart().range(manifold.getPosition())) {
					// The attachment is set on candidate.copy() rather than on the segment stored
					// in the cell. A candidate already owned by attachedObject is used as is.
					if (attachedObject != null && candidate.getShape() != attachedObject) {
						candidate = candidate.copy();
						candidate.setAttachment(attachedObject);
					}
					ShapeOwner otherObject = candidate.getShape();
					// Every hit must report an owner; a candidate without one throws.
					if (otherObject == null) {
						throw new RuntimeException(noDeprecate(""));
					}
					manifold = new HullCorner(intersection, shape, candidate);
				}
			}
		}
		assert (logHit(noDeprecate(""), manifold));
		if (manifold != null) {
			// a hit beyond the beam's reach doesn't count
			if (properties.getSize() <= shape.fractionAlong(manifold.getPosition())) {
				assert (logDefault());
				return null;
			}
		}
		return manifold;
	}

	/**
	 * Builds the starting tile of a beam; a beam starting outside the
	 * bounds enters through the grid's edge.
	 */
	private Tile createRay(Segment shape) {
		Tile ray = new Tile();
		// A start outside the bounds is handed to outsideRay, which also picks the key and the
		// flag, so fillRay is not used on that path.
		if (!shape.getStart().isWithin(minBounds, maxBounds)) {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
			ray = outsideRay(shape);
			assert (logShape(shape));
			return ray;
		}
		else {
			assert (logEvent(noDeprecate(""), noDeprecate("")));
		}
		ray.key = keyOf(shape.getStart());
		ray.position = Coords.coordsInt(shape.getStart().copy());
		// fillRay sets the flag on ray and returns it, or returns null when a sloped beam touches
		// no edge of the cell. In that case ray keeps its key and position but gets no flag from
		// fillRay.
		Tile res = fillRay(shape, ray);
		if (res != null)
			ray.copyFrom(res);
		return ray;
	}

	/**
	 * Sets the direction flag of a tile from the shape's bearing, or returns
	 * null if a sloped shape crosses none of the cell's edges.
	 */
	private Tile fillRay(Segment shape, Tile ray) {
		// A shape without slope is sorted by its Y values and a slope of zero by its X values, so
		// the two cases are vertical and horizontal.
		if (!shape.hasSlope()) {
			if (shape.getStart().getY() > shape.getEnd().getY()) {
				ray.flags = FLAG_BOTTOM;
			}
			else {
				ray.flags = FLAG_TOP;
			}
			return ray;
		}
		else if (shape.getSlope() != 0) {
			CoordsInt northwest = new CoordsInt(cellToWorld(ray.key.getColumn()), cellToWorld(ray.key.getRow() + 1));
			CoordsInt northeast = new CoordsInt(cellToWorld(ray.key.getColumn() + 1), cellToWorld(ray.key.getRow() + 1));
			CoordsInt southwest = new CoordsInt(cellToWorld(ray.key.getColumn()), cellToWorld(ray.key.getRow()));
			CoordsInt southeast = new CoordsInt(cellToWorld(ray.key.getColumn() + 1), cellToWorld(ray.key.getRow()));
			Segment top = new Segment(northwest, northeast);
			// Edges are tested top, bottom, left, right, and the first one the shape overlaps sets
			// the flag.
			if (shape.overlaps(top)) {
				ray.flags = FLAG_TOP;
				return ray;
			}
			Segment bottom = new Segment(southwest, southeast);
			if (shape.overlaps(bottom)) {
				ray.flags = FLAG_BOTTOM;
				return ray;
			}
			Segment left = new Segment(southwest, northwest);
			if (shape.overlaps(left)) {
				ray.flags = FLAG_LEFT;
				return ray;
			}
			Segment right = new Segment(southeast, northeast);
			if (shape.overlaps(right)) {
				ray.flags = FLAG_RIGHT;
			}
			else {
				return null;
			}
		}
		else if (shape.getStart().getX() > shape.getEnd().getX()) {
			ray.flags = FLAG_LEFT;
		}
		else {
			ray.flags = FLAG_RIGHT;
		}
		return ray;
	}

	/**
	 * Builds the tile where a beam starting outside the bounds crosses
	 * the edge of the grid.
	 */
	private Tile outsideRay(Segment shape) {
		Tile ray = new Tile();
		// The start is classed by which side of the bounds it lies on, and the edge it crosses
		// becomes the entry point. The flag points inward, so entering from the left gives
		// FLAG_RIGHT.
		if (shape.getStart().getY() < minBounds.getY()) {
			// Below and left: the left edge is tried first. If the beam misses it, the bottom edge
			// is used without an overlap test.
			if (shape.getStart().getX() < minBounds.getX()) {
				Segment left = new Segment(minBounds, new CoordsInt(minBounds.getIntX(), maxBounds.getIntY()));
				if (shape.overlaps(left)) {
					assert (logShapeNamed(noDeprecate(""), left));
					ray.position = shape.intersection(left);
					ray.key = keyOf(ray.position);
					ray.flags = FLAG_RIGHT;
					return ray;
				}
				Segment bottom = new Segment(minBounds, new CoordsInt(maxBounds.getIntX(), minBounds.getIntY()));
				assert (logShapeNamed(noDeprecate(""), bottom));
				ray.position = shape.intersection(bottom);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_TOP;
			}
			else if (shape.getStart().getX() > maxBounds.getX()) {
				CoordsInt southeast = new CoordsInt(maxBounds.getIntX(), minBounds.getIntY());
				Segment right = new Segment(southeast, maxBounds);
				if (shape.overlaps(right)) {
					assert (logShapeNamed(noDeprecate(""), right));
					ray.position = shape.intersection(right);
					ray.key = keyOf(ray.position);
					ray.flags = FLAG_LEFT;
					return ray;
				}
				Segment bottom = new Segment(southeast, minBounds);
				assert (logShapeNamed(noDeprecate(""), bottom));
				ray.position = shape.intersection(bottom);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_TOP;
			}
			else {
				Segment bottom = new Segment(minBounds, new CoordsInt(maxBounds.getIntX(), minBounds.getIntY()));
				assert (logShapeNamed(noDeprecate(""), bottom));
				ray.position = shape.intersection(bottom);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_TOP;
			}
		}
		else if (shape.getStart().getY() > maxBounds.getY()) {
			// Above and left: the left edge is tried first, then the top edge. The same pattern
			// holds for above and right.
			if (shape.getStart().getX() < minBounds.getX()) {
				CoordsInt northwest = new CoordsInt(minBounds.getIntX(), maxBounds.getIntY());
				Segment left = new Segment(northwest, minBounds);
				if (shape.overlaps(left)) {
					assert (logShapeNamed(noDeprecate(""), left));
					ray.position = shape.intersection(left);
					ray.key = keyOf(ray.position);
					ray.flags = FLAG_RIGHT;
					return ray;
				}
				Segment top = new Segment(northwest, maxBounds);
				assert (logShapeNamed(noDeprecate(""), top));
				ray.position = shape.intersection(top);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_BOTTOM;
			}
			else if (shape.getStart().getX() > maxBounds.getX()) {
				Segment right = new Segment(maxBounds, new CoordsInt(maxBounds.getIntX(), minBounds.getIntY()));
				if (shape.overlaps(right)) {
					assert (logShapeNamed(noDeprecate(""), right));
					ray.position = shape.intersection(right);
					ray.key = keyOf(ray.position);
					ray.flags = FLAG_LEFT;
					return ray;
				}
				Segment top = new Segment(maxBounds, new CoordsInt(minBounds.getIntX(), maxBounds.getIntY()));
				assert (logShapeNamed(noDeprecate(""), top));
				ray.position = shape.intersection(top);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_BOTTOM;
			}
			else {
				Segment top = new Segment(maxBounds, new CoordsInt(minBounds.getIntX(), maxBounds.getIntY()));
				assert (logShapeNamed(noDeprecate(""), top));
				ray.position = shape.intersection(top);
				ray.key = keyOf(ray.position);
				ray.flags = FLAG_BOTTOM;
			}
		}
		else if (shape.getStart().getX() < minBounds.getX()) {
			Segment left = new Segment(minBounds, new CoordsInt(minBounds.getIntX(), maxBounds.getIntY()));
			assert (logShapeNamed(noDeprecate(""), left));
			ray.position = shape.intersection(left);
			ray.key = keyOf(ray.position);
			ray.flags = FLAG_RIGHT;
		}
		else if (shape.getStart().getX() > maxBounds.getX()) {
			Segment right = new Segment(maxBounds, new CoordsInt(maxBounds.getIntX(), minBounds.getIntY()));
			assert (logShapeNamed(noDeprecate(""), right));
			ray.position = shape.intersection(right);
			ray.key = keyOf(ray.position);
			ray.flags = FLAG_LEFT;
		}
		else {
			// Reached only when none of these comparisons puts the start outside. createRay calls
			// this only after isWithin returned false, so this throw fires when isWithin and these
			// comparisons disagree.
			throw new RuntimeException(noDeprecate(""));
		}
		return ray;
	}


	public boolean logMessage(String message) {
		logEvent(message, null);
		return true;
	}

	/**
	 * Every logging helper returns true so it can sit inside an assert, which keeps the logging
	 * off when assertions are disabled.
	 */
	public boolean logEvent(String label, String message) {
		CollisionScene.log(new DefaultEvent(label, message));
		return true;
	}

	public boolean logDefault() {
		logEvent(noDeprecate(""), noDeprecate(""));
		return true;
	}


	public boolean logShape(Segment shape) {
		CollisionScene.log(new DefaultEvent(noDeprecate(""), noDeprecate("") + shape.toString()), shape);
		return true;
	}

	public boolean logShapeUpdate(Segment shape) {
		CollisionScene.log(new DefaultEvent(noDeprecate(""), noDeprecate("") + shape.toString()), shape);
		return true;
	}

	public boolean logCellLink(GridCell cell, Segment shape) {
		CollisionScene.log(new DefaultEvent(noDeprecate(""), noDeprecate("") + cell), cell);
		return true;
	}

	public boolean logCell(GridCell cell) {
		CollisionScene.log(new DefaultEvent(noDeprecate(""), noDeprecate("") + cell), cell);
		return true;
	}

	public boolean logCellNamed(String name, GridCell cell) {
		CollisionScene.log(new DefaultEvent(name, noDeprecate("") + cell), cell);
		return true;
	}

	public boolean logShapeNamed(String name, Segment shape) {
		CollisionScene.log(new DefaultEvent(name, noDeprecate("") + shape), shape);
		return true;
	}

	public boolean logHit(String name, HullCorner manifold) {
		// A null hit logs nothing but still returns true, so the assert passes.
		if (manifold == null)
			return true;
		logCoords(name, manifold.getPosition());
		return true;
	}

	public boolean logCoords(String name, Coords position) {
		CollisionScene.log(new DefaultEvent(name, noDeprecate("") + position), position);
		return true;
	}

	public boolean logShapeCells(Segment shape, Set cells) {
		GridCell cell;
		// Logs the shape, each of its cells and each item in those cells, then closes the section
		// itself.
		CollisionScene.log(new DefaultEvent(noDeprecate(""), noDeprecate("") + shape.toString() + noDeprecate("") + cells.size() + noDeprecate("")), shape);
		Iterator it = cells.iterator();
		while (it.hasNext()) {
			cell = (GridCell) it.next(); 
			DefaultEvent evt = new DefaultEvent(noDeprecate(""), noDeprecate("") + cell.getItems().size() + noDeprecate(""));
			CollisionScene.log(evt, cell);
			Iterator sett = cell.getItems().iterator();
			while (sett.hasNext())
				CollisionScene.log(evt, (Segment) sett.next());
		}
		CollisionScene.endSection(noDeprecate(""));
		return true;
	}

	public void clear() {
		// A second call returns at once, because cells was set to null by the first.
		if (cells == null)
			return;
		Iterator it = cells.keySet().iterator();
		while (it.hasNext()) {
			((GridCell) cells.get(it.next())).clear();
		}
		cells.clear();
		cells = null;
		if (shapeCells == null)
			return;
		shapeCells.clear();
		shapeCells = null;		
	}

	/**
	 * Returns the cells that still hold shapes.
	 */
	public Set getFullCells() {
		Set result = new HashSet();
		Iterator it = cells.keySet().iterator();
		while (it.hasNext()) {
			GridCell cell = (GridCell) cells.get(it.next());
			// cellAt, cellAtIndex and getOrCreateCell can create cells with no items, so cells are
			// filtered here rather than returned as stored.
			if (!cell.hasItems()) {
				continue;
			}
			result.add(cell); 
		}
		return result;
	}	


	public int cellToWorld(int cell) {
		// Gives the world coordinate of the cell's lower or left edge; for example index -1 with
		// size 10 gives -10.
		return cell * cellSize;
	}

	/**
	 * Converts a world coordinate to a cell index, rounding towards negative infinity.
	 */
	public int worldToCell(int world) {
		// Integer division truncates toward zero, so a negative coordinate not on a boundary is
		// moved down one. Example with size 10: 15 gives 1, -5 gives -1 (0 minus 1), and -10 stays
		// -1.
		int result = world / (cellSize);
		if (world < 0) {
			if (world % cellSize == 0) {
				// already on a cell boundary
			}
			else {
				result--;
			}
		}
		return result;
	}

	/**
	 * Reverses the XOR obfuscation applied to string literals.
	 */
	private static String noDeprecate(String deprecated) {
		// Each character is XORed with one of five values chosen by its index modulo 5, so the
		// length is kept and applying the method twice returns the input.
		char[] chars = deprecated.toCharArray();
		int mod;
		int i = 0;
		while (i < chars.length) {
			switch (i % 5) {
			case 0: mod = '#'; break;
			case 1: mod = '?'; break;
			case 2: mod = 28; break;
			case 3: mod = 8; break;
			default: mod = 'i';
			}
			chars[i] ^= mod;
			i++;
		}
		return new String(chars);
	}
}
