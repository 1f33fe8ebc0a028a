/*
 * Preloadable step that loads every module archetype resource from the module data folder. Load
 * walks the matching files, maps each absolute path to a resource-relative path, and fetches the
 * archetype through the ResourceManager. Only archetypes that are also Preloadable are logged and
 * have initHull called. Unload does nothing.
 */
package quaronia.vehicle.module;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import quaronia.cache.Preloadable;
import quaronia.data.DataPaths;
import quaronia.util.FileFinder;
import quaronia.util.log.Logger;
import obrolia.resource.ResourceManager;

public class ModuleArchetypeLoader implements Preloadable
{
  public ModuleArchetypeLoader() {}
  
  public String getCacheFolder()
  {
    return decodeString("");
  }
  
  public void load() throws Exception
  {
    File folder = new File(DataPaths.getModuleFolder());
    // findFiles is given the folder and a decoded second argument; each entry it returns is cast
    // to File below.
    FileFinder finder = new FileFinder();List files = finder.findFiles(folder, decodeString(""));
    for (Iterator i = files.iterator(); i.hasNext();) {
      File file = (File)i.next();
      String path = file.getAbsoluteFile().toString();
      String relativePath = ResourceManager.getRelativePath(path);
      // A resource of another type throws ClassCastException here. That is outside the try, so it
      // ends the whole load. A null resource passes the cast and then fails the instanceof test,
      // so it is skipped.
      ModuleArchetype archetype = (ModuleArchetype)ResourceManager.getResource(relativePath);
      if (archetype instanceof Preloadable) {
        // A failure while logging or in initHull is logged and the loop moves on to the next file,
        // so one bad archetype does not stop the rest.
        try {
          Logger.logWithCategory(decodeString(""), decodeString("") + archetype.getTypeKey());
          archetype.initHull();
        } catch (Exception e) {
          Logger.logMessageWithThrowable(decodeString(""), e);
        }
      }
    }
  }
  
  public void unload() throws Exception {}
  
  // Reverses the rotating XOR applied to string constants
  private static String decodeString(String str)
  {
    // Same five-key XOR cycle, by index modulo 5, as the other decoders, with this file's own
    // keys.
    char[] chars;
    int j = (chars = str.toCharArray()).length;
    if (j <= 1) {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x65));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x4E));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x63));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x77));
          break;
        default:
          chars[k] = ((char)(c ^ 0x13));
        }
        
      }
    } else {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x65));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x4E));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x63));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x77));
          break;
        default:
          chars[k] = ((char)(c ^ 0x13));
        }
        
      }
    }
    return new String(chars);
  }
}
