package quaronia.environment.quick;

import obrolia.coords.Coords;
import obrolia.coords.CoordsInt;

/**
 * Just a small utility that holds an integer coordinate and is used as the key
 * of a grid cell.
 */
public class CellKey {
	private CoordsInt coords;
	
	/**
	 * Builds a default cell key
	 */
	public CellKey(){
		coords = new CoordsInt();
	}
	
	public CellKey(int x, int y){
		this.coords = Coords.coordsInt(new CoordsInt(x, y).getImmutable());
	}
	
	public void setX(int x){
		coords.setX(x);
	}
	public void setY(int y){
		coords.setY(y);
	}

	public int getX(){
		return coords.getIntX();
	}
	public int getY(){
		return coords.getIntY();
	}
	public Coords getCoords(){
		return coords;
	}
	
	public int hashCode(){
		return coords.hashCode();
	}
	
	public boolean equals(Object o){
		if(!(o instanceof CellKey)){
			return false;
		}
		
		CellKey key = (CellKey)o;
		return coords.equals(key.getCoords());
	}
}
