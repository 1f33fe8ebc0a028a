/*
 * Manual check that starts the client, runs the module archetype loader, waits, then fetches one
 * archetype by name through ResourceManager, printing and logging around each step.
 */
package quaronia.vehicle.module.test;

import quaronia.test.Bootstrap;
import quaronia.util.log.Logger;
import quaronia.vehicle.module.ModuleArchetype;
import quaronia.vehicle.module.ModuleArchetypeLoader;

import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceManager;

public class ModuleTest extends Bootstrap {

   public static boolean flag;

   public static void main(String[] args) throws Throwable {
      // The flag is read before startup, so the toggle at the end depends on its value on entry,
      // not on anything changed during the run.
      boolean initialFlag = flag;
      startClient();

      new ModuleArchetypeLoader().load();
      System.out.println(decode(""));
      Logger.flushLog();
      Logger.logMessage(decode(""));
      Thread.sleep(5000);
      // The fetched resource is cast to ModuleArchetype, so a resource of any other type throws
      // ClassCastException here.
      ModuleArchetype arch = (ModuleArchetype) ResourceManager.getResource(decode(""));
      Logger.logMessage(decode(""));
      if(initialFlag) {
         ResourceBase.enabled = !ResourceBase.enabled;
      }
   }

   // XOR-decodes an obfuscated string literal
   private static String decode(String s) {
      // Each character is XORed with one of five masks chosen by its index mod 5, so the masks
      // repeat every five characters and a second pass restores the input.
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int mask;
         switch(i % 5) {
            case 0:
               mask = 71;
               break;
            case 1:
               mask = 8;
               break;
            case 2:
               mask = 115;
               break;
            case 3:
               mask = 5;
               break;
            default:
               mask = 24;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      return new String(chars);
   }

}
