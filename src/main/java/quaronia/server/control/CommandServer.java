/*
 * Runs a line-based TCP control service: start launches a thread that binds the port from
 * ServerConfig and accepts connections, passing each channel with this server to a
 * ConnectionThread. For one connection, handleConnection uses hasPasswordMismatch and authenticate
 * to decide whether a password line is needed. Next, dispatchCommand reads a command name,
 * readParameters reads name=value lines up to a blank line, and the matching registered Command
 * executes against the output writer. The finally block closes the socket unless that handler
 * reports isEnabled() false. Many branches test the shared static flag Command.verbose, and log
 * and reply text is built from decodeString results.
 */
package quaronia.server.control;

import quaronia.misc.TextConstantsExtra;
import quaronia.server.ServerConfig;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Map;

public class CommandServer extends AbstractService
      implements Runnable,
        TextConstantsExtra {
  
  private ServerSocketChannel serverChannel;
  private boolean running;
  /**
   * Maps each command's name() to its Command; filled once by the constructor, and a later
   * registration with the same name replaces the earlier one in the HashMap.
   */
  private Map handlers;
  public static final String PROMPT = "";
  public static final String ERROR_TEXT = "";
  public static final String SUCCESS_TEXT = "";
  public static final String FAILURE_TEXT ="";
  
  public CommandServer() {
    registerHandlers();
    running = false;
  }
  
  public String getKey() {
    return decodeString("");
  }
  
  public void start() throws ServiceException {
    // running is set before the thread starts so the accept loop's first test sees true; the loop
    // rereads it only between accepted connections.
    running = true;
    Thread t = new Thread(this); // Manager: bind server, accept, dispatch
    t.setPriority(Thread.MAX_PRIORITY);
    super.start();
    t.start();
  }
  
  public void stop() throws ServiceException {
    // Clearing running stops the accept loop at its next pass; notifyAll wakes any threads waiting
    // on this object's monitor.
    running = false;
    super.stop();
    synchronized (this) {
      notifyAll();
    }
  }
  
  private void registerHandlers() {
    handlers = new HashMap();
    register(new ShutdownCommand());
    register(new StatusCommand());
  }
  
  private void register(Command command) {
    // Incoming names are lowercased before lookup, so a handler whose name() contains uppercase
    // letters is never matched.
    handlers.put(command.name(),command);
  }
  
  private Command findHandler(String name) {
    return (Command) handlers.get(name);
  }
  
  /**
   * In the non-verbose branch, returns true only when a password is configured and differs from
   * decodeString's result, and false when getPassword() is null; handleConnection asks for a
   * password line only in the true case. In the verbose branch it returns whether getPassword()
   * equals itself on a second load.
   */
  public static boolean hasPasswordMismatch() {
    boolean result;
    boolean verbose= Command.verbose;
    String pS= getPassword();
    if (!verbose) {
      if (pS == null) {
        boolean bResult=false;
        return bResult;
      } else {
        pS = decodeString("");
      }
    }
    boolean bP=pS.equals(getPassword());
    if (verbose) {
      return bP;
    } else if (!bP) {
      result=true;
      return result;
    }
    result=false;
    return result;
  }
  
  /**
   * Returns true on success; on any Throwable it logs, flushes the log and halts the JVM with
   * status 1 via Runtime.halt, which skips shutdown hooks, so the failure path ends the process
   * rather than returning to run.
   */
  private boolean bindServerSocket() throws Exception {
    int port = getPort();
    try {
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(port).toString());
      serverChannel = ServerSocketChannel.open();                 // server socket channel
      // server socket
      serverChannel.socket().bind(new InetSocketAddress(port));
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(port).toString());
    } catch (Throwable e) {
      Logger.logMessageWithThrowable(decodeString(""), e);
      Logger.logWithCategory(decodeString(""),
              decodeString(""));
      Logger.logWithCategory(decodeString(""), decodeString(""));
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(port).toString());
      Logger.logWithCategory(decodeString(""), decodeString(""));
      Logger.logWithCategory(decodeString(""),
              decodeString(""));
      Logger.logWithCategory(decodeString(""),
              decodeString(""));
      Logger.flushLog();
      Runtime.getRuntime().halt(1);
      return false;
    }
    return true;
  }
  
  /**
   * Thread's main method:
   * Create listening socket, accept connect- ions, dispatch each to handler.
   */
  public void run() { //Normally, listen forever for connections
    // Non-verbose mode binds and then loops accepting connections; verbose mode returns right
    // after binding.
    boolean bleepB= Command.verbose;
    try {
      // Create command listener
      boolean bBindSuccess = bindServerSocket();
      if (!bleepB) {
        if (!bBindSuccess) {
          Logger.logWithCategory(decodeString(""), decodeString(""));
          return;
        }
      } else {
        return;
      }
    } catch (Exception e) {
      Logger.logWithCategory(decodeString(""),decodeString(""));
      Logger.logMessageWithThrowable(decodeString(""),e);
      return;
    }
    
    Logger.logWithCategory(decodeString(""), decodeString(""));
    while (running) {
      try {
        Logger.logWithCategory(decodeString(""), decodeString(""));
        // accept blocks until a client connects; the channel then goes, together with this server,
        // to a new ConnectionThread.
        SocketChannel c = serverChannel.accept(); // wait for connect
        // spawn thread to process connection
        new ConnectionThread(this,c);
      } catch (Exception e) {
        e.printStackTrace();
        // Accept errors are printed and the loop retries in non-verbose mode; in verbose mode they
        // end the thread.
        if (!bleepB) {
          continue;
        }
        return;
      }
    }
  }
  
  /**
   * Do the protocol for a single connection.
   */
  private void
        handleConnection(SocketChannel c) { // entry point, thread
    boolean bleepB= Command.verbose;
    PrintWriter out = null;
    Command h = null; // for cleanup
    try {
      Socket client = c.socket();
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString("")).append(client
              .getInetAddress()).append("").toString());
      LineNumberReader in
              = new LineNumberReader(new InputStreamReader(client.getInputStream()));
      out = new PrintWriter(new OutputStreamWriter
              (client.getOutputStream()));
      // When hasPasswordMismatch is false, the non-verbose path writes one line and returns
      // without reading anything; the finally block still closes the socket because h is null.
      boolean bA=hasPasswordMismatch();
      boolean bPass ;
      if (!bleepB) {
        if (!bA) {
          writeLine(out, decodeString(""));
          if (!bleepB) {
            return;
          }
        }
        bPass= authenticate(in,out);
      } else {
        bPass=bA;
      }
      if (!bleepB) {
        if (bPass) {
          // h keeps the executed handler so the finally block can consult its isEnabled().
          h = dispatchCommand(in,out); // execute command
        } else {
          Logger.logWithCategory(decodeString(""),
                  new StringBuffer().append(decodeString(""))
                  .append(c.socket().getInetAddress()).append("").toString());
          writeLine(out, decodeString(""));
        }
      } else {
        writeLine(out, decodeString(""));
      }
    } catch(Exception e) {
      // Any exception ends here, including one from a client that closed before sending a line; if
      // out was never created, writeLine swallows the resulting exception.
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString("")).append(c.socket().getInetAddress()).append("").toString());
      writeLine(out, decodeString(""));
    } finally {
      // Close the connection unless the handler asked to keep it open
      if (!bleepB && (h==null || h.isEnabled())) {
        closeConnection(c, out);
      } else {
        Logger.logWithCategory(decodeString(""),
                new StringBuffer().append(decodeString("")).append(c.socket().getInetAddress()).append(decodeString("")).append(h.name())
                        .append("").toString());
      }
    }
  }
  
  /**
   * Each reply is two lines, a decoded prefix line and then the text, flushed at once; write
   * errors are ignored.
   */
  private void writeLine(PrintWriter out,String line) {
    try {
      out.println(decodeString(""));
      out.println(line);
      out.flush();
    } catch (Exception e) { };
  }
  
  /**
   * Each step has its own try, so a failure in one still lets the later ones run; if the address
   * lookup failed, remote stays null and the log shows "null".
   */
  private void closeConnection(SocketChannel c, PrintWriter out) {
    String remote=null;
    try {
      // Flush output and get remote client address
      out.flush();
      remote = c.socket().getInetAddress().toString();
    } catch (Exception e) { }
    try {
      // Pause before closing the socket
      Thread.sleep(1000);
    } catch (Exception e) { }
    try {
      c.socket().close(); // close connection
    } catch (Exception e2) { }
    Logger.logWithCategory(decodeString(""),
            new StringBuffer().append(decodeString("")).append(remote)
            .append(decodeString("")).toString());
  }
  
  /**
   * Non-verbose: if a password is required, the first line, trimmed, must equal getPassword();
   * otherwise it returns false. Verbose: returns hasPasswordMismatch() unchanged.
   */
  private boolean authenticate(LineNumberReader in,PrintWriter out) throws Exception {
    boolean bleepB= Command.verbose;
    boolean bResult = hasPasswordMismatch();
    if (!bleepB) {
      if (bResult) {
        // If password required, receive it as first line.
        String passReceived = (in.readLine()).trim();
        bResult = passReceived.equals(getPassword());
        if (!bleepB) {
          if (!bResult) {
            Logger.logWithCategory(decodeString(""), decodeString(""));
          }
        } else {
          return bResult;
        }
      } else {
        return bResult;
      }
    }
    return bResult;
  }
  
  private Command dispatchCommand(LineNumberReader in,PrintWriter out) throws Exception {
    // Get command type
    String name = (in.readLine()).trim().toLowerCase();
    Command h = findHandler(name);
    if (!Command.verbose) {
      if (h == null) {
        Logger.logWithCategory(decodeString(""),
                new StringBuffer().append(decodeString(""))
                .append(name).append("").toString());
        writeLine(out, new StringBuffer().append(decodeString(""))
                .append(name).append("").toString());
        // Returning null makes handleConnection close the socket.
        return null;
      }
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(name).append("").toString());
    }
    // Get parameters:
    Map parameters=readParameters(in);
    
    try {
      // A failing handler is logged and null is returned, so the connection is closed just as for
      // an unknown command.
      h.execute(parameters,out);
    } catch (Exception e) {
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(name).append("").toString());
      Logger.logMessageWithThrowable(decodeString(""), e);
      return null;
    }
    return h;
  }
  
  /**
   * Read parameters from stream.
   * Lines of form <name>=<value> are read until a blank line or the end of the stream.
   */
  public Map readParameters(LineNumberReader in) {
    boolean bleepB = Command.verbose;
    Map result = new HashMap();
    // Read additional parameters and add to result
    try {
      String param, key, value;
      // Example: "mode=fast" gives key "mode" and value "fast"; "a=b=c" splits at the first '='
      // into "a" and "b=c"; keys and values are not trimmed.
      while ((param = in.readLine()) != null) {
        int ix = param.trim().length();
        if (!bleepB) {
          // A line holding only whitespace counts as blank and ends the parameters.
          if (ix <= 0) {
            return result; // a blank line ends the parameters
          }
          ix = param.indexOf('=');
        }
        try {
          // A line with no '=' gives ix -1, so substring throws; the line is logged and skipped,
          // and reading continues.
          key = param.substring(0,ix);
          value = param.substring(ix+1);
          result.put(key,value);
          continue;
        } catch (Exception e) {
          Logger.logWithCategory(decodeString(""),
                  new StringBuffer().append(decodeString(""))
                  .append(param).toString());
        }
        if (bleepB) {
          return result;
        }
      }
    } catch (IOException e) {
      // On an I/O error the pairs read so far are still returned.
      Logger.logWithCategory(decodeString(""),
              new StringBuffer().append(decodeString(""))
              .append(e.getMessage()).toString());
    }
    return result;

  }
  
  /**
   * The password is the config's getVersion() value, and getPort uses getMaxPlayers(); each call
   * runs ServerConfig.load() again.
   */
  public static String getPassword() {
    return ServerConfig.load().getVersion();
  }
  
  public static int getPort() {
    return ServerConfig.load().getMaxPlayers();
  }
  
  /** Access to private class method from outer thread */
  static void handleConnectionFor(CommandServer server, SocketChannel channel) {
    server.handleConnection(channel);
  }

  /**
   * XORs each character with a key chosen by position modulo 5: 28, 74, 53, 38, then 80 at
   * positions 4, 9 and so on; a character with code 0 at index 2 becomes 53. Applying it twice
   * restores the input. Empty input returns at once, and one-character input skips the first
   * bounds test but is still XORed once.
   */
  private static String decodeString(String b) {
    char [] ca = b.toCharArray();
    int cl = ca.length;

    boolean beat = cl != 1 ? true:false;
    boolean doIt = beat;
    int i = 0;
    
    // XOR each character with a key that repeats every five characters
    while (true) {
      // doIt alternates: true checks the bounds, false transforms character i, so every character
      // is processed exactly once.
      if (doIt) {
        if (i >= cl) {
          return new String(ca);
        } else {
          doIt = false;
        }
      } else {
        
        int dmgRoll = 80; // default
        switch(i%5) {
          case 0:
            dmgRoll = 28;
            break;
          case 1:
            dmgRoll = 74;
            break;
          case 2:
            dmgRoll = 53;
            break;
          case 3:
            dmgRoll = 38;
            break;
          case 4:
            break;
        }
        
        char dmg = ca[i];
        dmg ^= dmgRoll;
        ca[i] = dmg;
        
        i++;
        if (!doIt && cl != 0) {
          doIt = true;
        }
      }
    }
  }
  
}
