package quaronia.server;

import java.util.ArrayList;
import java.util.List;

import quaronia.computer.ComputerRegistry;
import quaronia.environment.Clock;
import quaronia.environment.EventDispatcher;
import quaronia.util.log.Logger;
import renlavia.work.WorkQueue;
import obrolia.message.MessageDispatcher2;

/**
 * Single-threaded game thread that runs at 20 TPS (50ms per tick).
 * 
 * Timing uses System.currentTimeMillis() for 50ms ticks.
 */
public class GameLoop extends Thread {
    
    // Timing constants
    public static final int THREAD_PRIORITY = 8;
    public static final long TICK_MILLIS = 50;
    public static final long MIN_SLEEP_MILLIS = 10;
    public static final long MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_MINUTE = 60000;
    
    // Pressure stages
    public static final int STAGE_IDLE = 0;
    public static final int STAGE_WARNING = 1;
    public static final int STAGE_ALERT = 2;
    public static final int STAGE_FINAL = 3;
    public static final int STAGE_CLOSED = 4;
    
    // Log broadcast period, in ticks
    public static final long PERIOD_TICKS = 500;
    
    // State
    private boolean running = true;
    private boolean started = false;
    
    // Message handling
    private MessagePipeline pipeline;
    
    // Timing
    private long startTime;
    private long deadline;
    private int stage;
    
    // Log the progress lines go to
    private LogBroadcaster broadcaster;
    
    // Scheduled tasks
    private List tasks = new ArrayList();
    
    protected GameLoop(LogBroadcaster broadcaster) {
        super(decode(""));
        this.stage = STAGE_IDLE;
        setPriority(THREAD_PRIORITY);
        pipeline = new MessagePipeline();
        this.broadcaster = broadcaster;
    }
    
    public synchronized void start() {
        TrailOwner config = TrailOwner.getInstance();
        Logger.logWithCategory(decode(""), decode(""));
        deadline = MILLIS_PER_MINUTE * config.getGameMinutes();
        startTime = System.currentTimeMillis();
        super.start();
        started = true;
    }
    
    public int getStage() {
        return stage;
    }
    
    public synchronized boolean isStarted() {
        return started;
    }
    
    public void requestShutdown() {
        new Exception(decode("")).printStackTrace();
        running = false;
    }
    
    public void addTask(Runnable r) {
        tasks.add(r);
    }
    
    private void runTasks() {
        if (tasks.size() == 0)
            return;
        for (int i = 0; i < tasks.size(); i++) {
            Runnable r = (Runnable)tasks.get(i);
            try {
                r.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tasks.clear();
    }
    
    private void processWorkQueue() {
        WorkQueue.load().runAll();
    }
    
    public void run() {
        Logger.logWithCategory(decode(""), decode(""));
        while (running) {
            try {
                long startLoop = System.currentTimeMillis();
                
                pipeline.processIncoming();
                
                ComputerRegistry.getInstance().tickAll();

                // Update the environment
                Clock.getInstance().update();
                
                pipeline.sendOutgoing();
                
                // Update pressure stage
                updateStage();
                
                // Run tasks
                runTasks();
                
                // Process work queue
                processWorkQueue();
                
                long endLoop = System.currentTimeMillis();
                
                // Sleep to maintain 20 TPS
                long elapsed = endLoop - startLoop;
                long sleepTime = TICK_MILLIS - elapsed;
                if (sleepTime < MIN_SLEEP_MILLIS)
                    sleepTime = MIN_SLEEP_MILLIS;
                Thread.sleep(sleepTime);
                
            } catch (Throwable e) {
                Logger.logMessage(decode(""));
                e.printStackTrace();
            }
        }
        Logger.logWithCategory(decode(""), decode(""));
    }
    
    /**
     * Get elapsed milliseconds since the game started.
     */
    public long getElapsedMillis() {
        long currentTime = System.currentTimeMillis();
        return currentTime - startTime;
    }
    
    /**
     * Get remaining milliseconds until the deadline, or the whole deadline if not started.
     */
    public long getTimeUntilInvasionMillis() {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - startTime;
        if (startTime == 0)
            return getDeadline();
        return getDeadline() - elapsed;
    }
    
    /**
     * Advances the stage two minutes before the deadline, one minute before it,
     * once the deadline has passed, and on the tick after that; otherwise sends
     * an update whenever the elapsed time is a whole number of minutes.
     */
    private void updateStage() {
        long time = System.currentTimeMillis() - startTime;

        logProgress();

        if (stage == STAGE_IDLE && time > deadline - 2 * MILLIS_PER_MINUTE) {
            EventDispatcher.getInstance().post(decode(""));
            this.stage = STAGE_WARNING;
            GameController.getInstance().sendUpdate();
        } else if (stage == STAGE_WARNING && time > deadline - MILLIS_PER_MINUTE) {
            EventDispatcher.getInstance().post(decode(""));
            this.stage = STAGE_ALERT;
            GameController.getInstance().sendUpdate();
        } else if (stage == STAGE_ALERT && time > deadline) {
            Logger.logWithCategory(decode(""), decode(""));
            this.stage = STAGE_FINAL;
            GameController.getInstance().sendUpdate();
            GameController.getInstance().onDeadlineReached();
        } else if (stage == STAGE_FINAL) {
            Logger.logWithCategory(decode(""), decode(""));
            this.stage = STAGE_CLOSED;
            running = false;
            GameController.getInstance().sendUpdate();
        } else if (time % MILLIS_PER_MINUTE == 0) {
            GameController.getInstance().sendUpdate();
        }
    }
    
    /**
     * Get the deadline time in milliseconds.
     */
    public long getDeadline() {
        return deadline;
    }
    
    /**
     * Get the game start time in milliseconds.
     */
    public long getStartTime() {
        return startTime;
    }
    
    /**
     * Calculate deadline N seconds from now.
     */
    public long deadlineAfterSeconds(long seconds) {
        return getElapsedMillis() + MILLIS_PER_SECOND * seconds;
    }
    
    /**
     * Move the deadline to 5 seconds from now.
     */
    protected void extendDeadlineDefault() {
        extendDeadline(5);
    }
    
    /**
     * Move the deadline to the given number of seconds from now, unless it is already sooner.
     */
    protected void extendDeadline(long seconds) {
        long candidateDeadline = deadlineAfterSeconds(seconds);
        if (candidateDeadline > deadline)
            return;
        deadline = deadlineAfterSeconds(seconds);
        stage = STAGE_ALERT;
        Logger.logWithCategory(decode(""), decode("") + seconds + decode(""));
    }
    
    /**
     * Broadcast a progress line every 500 ticks.
     */
    private void logProgress() {
        if (Clock.getInstance().getTicks() % PERIOD_TICKS == 0) {
            broadcaster.broadcast(decode("") + Clock.getInstance().getTicks() + decode(""));
        }
    }
    
    /**
     * Pass a message to the pipeline.
     */
    protected void handleMessage(MessageDispatcher2 message) {
        pipeline.add(message);
    }
    
    /**
     * Await thread finish.
     */
    public void awaitFinish() {
        if (!this.isAlive()) {
            Logger.logWithCategory(decode(""), decode(""));
            return;
        }
        Logger.logWithCategory(decode(""), decode(""));
        try {
            this.join();
        } catch (InterruptedException e) {
            Logger.logWithCategory(decode(""), decode(""));
        }
        Logger.logWithCategory(decode(""), decode(""));
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
