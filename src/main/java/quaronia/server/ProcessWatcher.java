/*
 * Runs on its own thread, started by the constructor, waiting for a child process to exit and then
 * passing it to the manager's destroy method.
 */
package quaronia.server;

public class ProcessWatcher extends Thread
{

    public ProcessWatcher(Process process, ServerManager manager)
    {
        this.process = process;
        this.manager = manager;
        // start() comes last so run() sees both fields already set.
        start();
    }

    public void run()
    {
        try
        {
            process.waitFor();
            manager.destroy(process);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public Process process;
    public ServerManager manager;
}
