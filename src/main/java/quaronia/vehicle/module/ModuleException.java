/*
 * Checked exception that carries only a message.
 */
package quaronia.vehicle.module;

public class ModuleException
  extends Exception
{
  public ModuleException(String message) {
    super(message);
  }
}
