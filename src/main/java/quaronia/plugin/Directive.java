package quaronia.plugin;

import obrolia.message.MessageContext;
import obrolia.message.MessageHandler;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;

/**
 * Driver Directive 
 *
 */

public abstract class Directive implements MessageHandler {
   private static final MessageType typeCode = new MessageType((byte)0x02);
   private String directiveKey;
   static Class handlerClass;

   /**
    * Create a Directive
    * @param directiveKey Directive's identifying key
    */
   public Directive(String directiveKey) {
      this.directiveKey = directiveKey;
   }

   /**
    * Get the key for this directive
    * @return The identifying key for the directive
    */
   public String getDirectiveKey() {
      return directiveKey;
   }

   /**
    * Execute this directive for a plugin
    * @param plugin The plugin the directive is executed for
    * @throws java.lang.Exception
    */
   public abstract void execute(Plugin plugin)
   throws Exception;

   /**
    * Transmit a message consisting of a directive key and the entire directive
    * @param out The in-progress outgoing message 
    * @param context The message context
    * @throws java.lang.Exception
    */
   public final void transmit(OutputMessage out, MessageContext context)
   throws Exception
   {
      OutputMessage msg = out.beginChild();
	 Class _class =
	    handlerClass;
	 if(_class == null)
	 {
	    _class =
	    handlerClass = loadClass(xorWithKey(""));
	 }
      msg.writeObject(context.requireHandler(_class.getName()));

	 msg = msg.beginChild();
      msg.setKey(typeCode);
      msg.writeString(getDirectiveKey());
      transmitDirective(msg, context);
   }

   /**
    * Write the content of this directive into the message.
    * @param out the In-Progress Outgoing Message
    * @param context The message context
    * @throws java.lang.Exception
    */
   public abstract void transmitDirective(OutputMessage out, MessageContext context)
   throws Exception;

   /**
    * Load a class via reflection
    * @param className the name of the class to load
    * @return The loaded class
    */
   static Class loadClass(String className) {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException x)
      {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
      }
   }

private static String xorWithKey(String str) {
    char[] cs = str.toCharArray();
     int length = cs.length;
     int j = 0;
     // A one-character string gets its character decoded before the end check
     boolean checkEnd = length != 1;

     while (true) {
       if (checkEnd) {
         if (j >= length)
           return new String(cs);
         checkEnd = false;
         continue;
       }
       char c = cs[j];
       switch(j % 5) {
         case 0:
           c = (char)(c ^ 0x74);
           break;
         case 1:
           c = (char)(c ^ 0x12);
           break;
         case 2:
           c = (char)(c ^ 0x6);
           break;
         case 3:
           c = (char)(c ^ 0x1);
           break;
         case 4:
           c = (char)(c ^ 0x1);
           break;
       }
       cs[j] = c;
       j++;
       checkEnd = true;
     }
}
}
