/*
 * Runnable that, when run, passes its list and item to WList.selectStatic.
 */
package quaronia.gui.widget;

public class ListUpdateTask implements Runnable {
  
  private CheckableState item;
  
  private final WList list;
  
  public ListUpdateTask(WList list, CheckableState item) {
    this.list = list;
    this.item = item;
  }
  
  public void run() {
    WList.selectStatic(list, item);
  }

}
