/*
 * Read and write contract for module values: a level, a name, a cost and a fuel type, with a lock
 * query. The fuel type can only be set.
 */
package quaronia.vehicle.module;

public  interface ModuleStats
{
  
  
  public  boolean isLocked();
  
  public  int getLevel();
  
  public  String getName();
  
  public  int getCost();
  
  public  void setLevel(int level);
  
  public  void setName(String name);
  
  public  void setFuelType(String fuelType);
  
  public  void setCost(int cost);
}
