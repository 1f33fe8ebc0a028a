/*
 * Checked exception raised when two module ports cannot be joined. Its message joins fixed text
 * fragments with the string forms of both ports.
 */
package quaronia.vehicle.module;

public class ConnectionException extends Exception {
  public ConnectionException(ModulePort a, ModulePort b) {
    // String concatenation calls each port's toString, or writes "null" if a port is null.
    super(decodeString("") + a + decodeString("") + b + "");
  }
  
  // Reverses the rotating XOR applied to string constants
  private static String decodeString(String str) {
    // Each char is XORed with one of five fixed keys, picked by its index modulo 5, so index 5
    // reuses the key of index 0. XOR is its own inverse, so running the same pass twice gives back
    // the input. The length check picks between two loops that use the same key cycle.
    char[] chars;
    int length;
    char c;
    if ((length = (chars = str.toCharArray()).length) <= 1) {
      for (int i = 0; i < length; i++) {
        c = chars[i];
        switch (i % 5) {
        case 0:
          chars[i] = ((char)(c ^ 0x6E));
          break;
        case 1:
          chars[i] = ((char)(c ^ 0x58));
          break;
        case 2:
          chars[i] = ((char)(c ^ 0x77));
          break;
        case 3:
          chars[i] = ((char)(c ^ 0x9));
          break;
        default:
          chars[i] = ((char)(c ^ 0x25));
        }
      }
    } else {
      for (int i = 0; i < length; i++) {
        c = chars[i];
        switch (i % 5) {
        case 0:
          chars[i] = ((char)(c ^ 0x6E));
          break;
        case 1:
          chars[i] = ((char)(c ^ 0x58));
          break;
        case 2:
          chars[i] = ((char)(c ^ 0x77));
          break;
        case 3:
          chars[i] = ((char)(c ^ 0x9));
          break;
        default:
          chars[i] = ((char)(c ^ 0x25));
        }
      }
    }
    return new String(chars);
  }
}
