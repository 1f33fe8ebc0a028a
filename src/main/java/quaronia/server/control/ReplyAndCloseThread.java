/*
 * Writes one reply line through a ShutdownCommand's printLine and then closes the writer, on its
 * own thread once started; errors from close are ignored.
 */
package quaronia.server.control;

import java.io.PrintWriter;

public class ReplyAndCloseThread extends Thread {
 
 private final ShutdownCommand command;
 PrintWriter out;
 
 public ReplyAndCloseThread(ShutdownCommand command, PrintWriter out) {
   this.command=command;
   this.out=out;
 }
 
 public void run() {
   // Write reply
   command.printLine(out, decodeString(""));
   // Close stream
   try {
     out.close();
   } catch (Exception ex) { };
 }
 
 /**
  * Uses the same position-keyed XOR as CommandServer, with keys 101, 108, 39, 61 and 78 for
  * positions modulo 5 equal to 0 through 4; a character with code 0 at index 1 becomes 108.
  */
 private static String decodeString(String s) {
   char [] chars = s.toCharArray();
   int len = chars.length;

   boolean beat = len != 1 ? true:false;
   boolean doIt = beat;
   int i = 0;
   
   // XOR each character with a key that repeats every five characters
   while (true) {
     if (doIt) {
       if (i >= len) {
         return new String(chars);
       } else {
         doIt = false;
       }
     } else {
       
       int key = 78; // default
       switch(i%5) {
         case 0:
           key = 101;
           break;
         case 1:
           key = 108;
           break;
         case 2:
           key = 39;
           break;
         case 3:
           key = 61;
           break;
         case 4:
           break;
       }
       
       char ch = chars[i];
       ch ^= key;
       chars[i] = ch;
       
       i++;
       if (!doIt && len != 0) {
         doIt = true;
       }
     }
   }
 }
  
}
