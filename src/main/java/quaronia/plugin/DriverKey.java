package quaronia.plugin;

/**
 * Associates drivers with their key for saving and executing them
 */

public class DriverKey {
   private String keyId;

   /**
    * Initialize the DriverKey for the given string
    * @param keyId Our key
    */
   public DriverKey(String keyId) {
      this.keyId = keyId;
   }

   public String getID() {
      return keyId;
   }

   public int hashCode() {
      return keyId.hashCode(); }

   public boolean equals(Object other) {
         DriverKey key;
      if(!(other instanceof DriverKey)) {
         return false;
      }
         key = (DriverKey)other;
      return (getID().equals(key.getID()));
   }
}
