/*
 * Supervises an external process and restarts it after each teardown. The execute method loops
 * forever: each round starts a watchdog thread on run, launches the command and reads its standard
 * output in three scan phases. Each phase calls notifyAll on this object when a line parses as
 * XML. The watchdog waits on the same monitor with timeouts of one minute, then one hour, then
 * repeated five-minute waits, and it treats a wait that runs past its timeout as a stall. On a
 * stall it calls destroy, which kills the process, clears the field and wakes waiters.
 * GameServer.testing bypasses most of this.
 */
package quaronia.server;

import quaronia.misc.EmptyMarker;
import quaronia.tool.xml.XmlUtils;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class ServerManager implements EmptyMarker, Runnable {
    public static final long ONE_MINUTE_MS = 60 * 1000;
    public static final long ONE_HOUR_MS = 60 * 60 * 1000;
    public static final long FIVE_MINUTES_MS = 5 * 60 * 1000;
    public static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000;
    
    private Thread thread;
    private Process process;
    private String command;

    /**
     * Outside testing, a missing command prints usage and exits with status 1; in testing it exits
     * at once with the argument count as status.
     */
    public static void main(String[] args) throws Exception {
        int argCount = args.length;
        if (!GameServer.testing) {
            if (argCount < 1) {
                System.out.println(ServerManager.decode(""));
                argCount = 1;
                System.exit(argCount);
            }
        } else {
            System.exit(argCount);
        }
        
        // The whole command line is one string, which Runtime.exec splits on whitespace.
        ServerManager server = new ServerManager(args[0]);
        server.execute();
    }
    
    public ServerManager(String command) throws Exception {
        this.command = command;
    }
    
    /**
     * Never returns. The watchdog starts before the process, so it is already waiting when output
     * arrives. When scanning ends or throws, destroy tears the process down and the next iteration
     * relaunches it.
     */
    public void execute() {
        while (true) {
            thread = new Thread(this);
            thread.setPriority(9);
            thread.start();
            try {
                System.out.println();
                System.out.println(ServerManager.decode(""));
                System.out.println(ServerManager.decode(""));
                
                process = Runtime.getRuntime().exec(command);
                
                new ProcessWatcher(process, this);
                
                LineNumberReader lnr = new LineNumberReader(new InputStreamReader(process.getInputStream()));
                
                // The phases must run in this order on one reader: the first XML line ends
                // scanCreated, the next ends scanPlayer, and scanUpdated then handles the rest of
                // the stream.
                scanCreated(lnr);
                scanPlayer(lnr);
                scanUpdated(lnr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            destroy();
        }
    }
    
    /**
     * Lines that fail to parse are skipped silently. In testing the first bad line ends the phase,
     * and end of stream returns without notifying.
     */
    private void scanCreated(LineNumberReader lnr) throws Exception {
        String line = null;
        
        while ((line = lnr.readLine()) != null) {
            try {
                XmlUtils.parseString(line);
                System.out.println(line);

                synchronized (this) {
                    notifyAll();
                }

                return;
            } catch (Exception e) {
                if (GameServer.testing) return;
            }
        }
    }
    
    private void scanPlayer(LineNumberReader lnr) throws Exception {
        String line = null;
        
        while ((line = lnr.readLine()) != null) {
            try {
                XmlUtils.parseString(line).getDocumentElement();
                System.out.println(line);

                synchronized (this) {
                    notifyAll();
                }

                return;
            } catch (Exception e) {
                if (GameServer.testing) return;
            }
        }
    }
    
    /**
     * Lines are not echoed. Each valid line ends the watchdog's current wait early, and the method
     * returns only at end of stream or, in testing, at the first non-XML line.
     */
    private void scanUpdated(LineNumberReader lnr) throws Exception {
        String line = null;
        
        while ((line = lnr.readLine()) != null) {
            try {
                XmlUtils.parseString(line);

                synchronized (this) {
                    notifyAll();
                }

            } catch (Exception e) {
                if (GameServer.testing) return;
            }
        }
    }
    
    /**
     * After each wait the elapsed time is compared with the timeout: -1 means woken early by a
     * notify, 0 means exactly the timeout, and 1 means it overran. For example, wait(60000)
     * returning after 12000 ms gives -1 and counts as healthy, while returning after 60003 ms
     * gives 1.
     */
    public void run() {
        boolean testing = GameServer.testing;
        
        try {
            long then = System.currentTimeMillis();
            synchronized (this) {
                wait(ONE_MINUTE_MS);
            }
            long now = System.currentTimeMillis();
            
            int count = now - then < ONE_MINUTE_MS ? -1 : now - then == ONE_MINUTE_MS ? 0 : 1;
            if (!testing) {
                // Both -1 and 0 count as healthy here; only an overrun of the first minute without
                // an XML line destroys the process and exits with status 1.
                if (count <= 0) {
                    System.out.println(ServerManager.decode(""));
                } else {
                    System.out.println(ServerManager.decode(""));
                    
                    destroy();
                
                    count = 1;
                    System.exit(count);
                }
            } else {
                // In testing the JVM exits here with the timing result as its status.
                System.exit(count);
                System.out.println(ServerManager.decode(""));
            }
    
            then = System.currentTimeMillis();
            synchronized (this) {
                wait(ONE_HOUR_MS);
            }
            now = System.currentTimeMillis();
            
            count = now - then < ONE_HOUR_MS ? -1 : now - then == ONE_HOUR_MS ? 0 : 1;
            long lastGameStart = now - then;
            if (!testing) {
                if (count > 0) {
                    System.out.println(ServerManager.decode(""));
                    
                    destroy();
                
                    // Always taken, because this block runs only outside testing, so an hour
                    // without a second XML line ends the watchdog after destroying the process.
                    if (!testing) return;
                }
                System.out.println(ServerManager.decode(""));
                
                System.out.println(ServerManager.decode(""));
                
                // Outside testing this overwrites the elapsed time with the current time, which
                // starts the two-hour window checked in the loop.
                lastGameStart = System.currentTimeMillis();
            }
                
            // destroy sets process to null and notifies, so the wait ends and the loop stops at
            // its next check.
            while (process != null) {
                then = System.currentTimeMillis();
                synchronized (this) {
                    wait(FIVE_MINUTES_MS);
                }
                
                if (testing) return;
                
                now = System.currentTimeMillis();
                
                count = now - then < FIVE_MINUTES_MS ? -1 : now - then == FIVE_MINUTES_MS ? 0 : 1;
                if (!testing) {
                    if (count > 0) {
                        System.out.println(ServerManager.decode(""));
                        System.out.println(ServerManager.decode(""));
                        destroy();
                    }
                    
                    now = System.currentTimeMillis();
                    
                    // Once two hours have passed since the second phase, the process is torn down;
                    // for example, now - lastGameStart = 7,300,000 ms exceeds 7,200,000 and gives
                    // 1.
                    count = now - lastGameStart < TWO_HOURS_MS ? -1 : now - lastGameStart == TWO_HOURS_MS ? 0 : 1;
                }
                if (count > 0) {
                    System.out.println(ServerManager.decode(""));
                    
                    destroy();
                
                    // Outside testing this continues, and the nulled process field then ends the
                    // loop.
                    if (!testing && !testing) continue;
                    
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            destroy();
        }
    }
    
    /**
     * Outside testing, the managed process gets the full destroy path, and any other process is
     * only killed. In testing, the given process is killed and then destroy runs as well.
     */
    public void destroy(Process process) {
        boolean testing = GameServer.testing;
        if (!testing) {
            if (process == this.process) {
                destroy();
                
                return;
            }
        }
        
        process.destroy();
        
        if (!testing) return;
        
        destroy();
    }
    
    /**
     * Outside testing this does nothing if there is no process. The notifyAll wakes the watchdog
     * so its current wait ends early, and any exception, including a null process in testing, is
     * printed.
     */
    public void destroy() {
        try {
            if (!GameServer.testing) {
                if (process == null) return;
                System.out.println(ServerManager.decode(""));
            }
            process.destroy();
            process = null;
            System.out.println(ServerManager.decode(""));
            synchronized (this) {
                notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position-keyed XOR with keys 0x2F, 0x02, 0x44, 0x77, 0x5B for index mod 5 = 0 to 4.
     */
    private static String decode(String string) {
        int num = 0;
        
        char[] ch = string.toCharArray();
        while (num < ch.length) {
            ch [num] = (char)(ch[num] ^ 
                    (num % 5 == 4 ? 0x5B : num % 5 == 0 ? 0x2F : num % 5 == 1 ? 0x2 : num % 5 == 3 ? 0x77 : 0x44));
            num = num + 1;
        }

        return new String (ch);
    }
}
