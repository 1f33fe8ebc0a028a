/*
 * Creates four endless PrintTask threads through a ThreadScheduler and then calls runThreads 200
 * times. Each call is preceded by a blank line and wrapped in two marker prints. The run ends with
 * System.exit, since the tasks never stop by themselves.
 */
package obrolia.test.thread;

import obrolia.thread.ThreadScheduler;

public class ThreadTest
{
   public static void main(String argv[])
      throws Exception
   {
      // Set before any scheduler thread exists, so main runs at Thread.MAX_PRIORITY, which is 10,
      // for the whole loop.
      Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
      ThreadScheduler scheduler = new ThreadScheduler();
      scheduler.newThread(new PrintTask(0));
      scheduler.newThread(new PrintTask(1));
      scheduler.newThread(new PrintTask(2));
      scheduler.newThread(new PrintTask(3));

      for (int i = 0; i < 200; ++i) {
         System.out.println();
         System.out.println(decodeString(""));
         scheduler.runThreads();
         System.out.println(decodeString(""));
      }

      // Ends the process, and with it the PrintTask loops that would otherwise print forever.
      System.exit(0);
   }

   // Reverses the XOR scrambling applied to string constants.
   private static String decodeString(String s)
   {
      char[] chars = s.toCharArray();
      int i = 0;
      // Each char is XORed with a key chosen by its index modulo 5, so a second call restores the
      // input.
      while (i < chars.length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 61;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 39;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }
      return(new String(chars));
   }

}
