package quaronia.vehicle.module;

public  interface ModuleStats
{
  
  
  public  boolean isLocked();
  
  public  int getLevel();
  
  public  String getName4();
  
  public  int getCost();
  
  public  void setLevel(int level);
  
  public  void setName4(String name);
  
  public  void setCost(int cost);
}
