/*
 * The constructor starts a new thread that calls load() on the schema.
 */
package quaronia.gui.widget;

public class SchemaLoaderTask implements Runnable {
  
  private final WLoadSchema schema;
  
  public SchemaLoaderTask(WLoadSchema schema) {
    this.schema = schema;
    new Thread(this).start();
  }
  
  public void run() {
    schema.load();
  }
}
