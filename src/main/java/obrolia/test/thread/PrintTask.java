/*
 * Endless Runnable that keeps printing its index together with the priority of the thread running
 * it, so the output shows which thread is getting time.
 */
package obrolia.test.thread;

public class PrintTask implements Runnable
{
   private int index;

   public PrintTask(int anIdx)
   {
      index = anIdx;
   }
   
   public void run()
   {
      // This never returns on its own and only ends when the JVM exits, as ThreadTest forces with
      // System.exit.
      while (true)
         System.out.println(decodeString("") + index + decodeString("") + Thread.currentThread().getPriority() + "");

   }

   // Reverses the XOR scrambling applied to string constants.
   private static String decodeString(String s)
   {
      char[] chars = s.toCharArray();
      int i = 0;
      // Uses the same five-key, index-modulo-5 XOR as the other decoders, but with its own key
      // values.
      while (i < chars.length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 103;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 52;
               break;
            case 3:
               key = 63;
               break;
            default:
               key = 81;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }
      return(new String(chars));
   }

}
