package unnamed;

/**
 * Runs follow-up work of a download on the UI thread, after the events already queued there.
 */
public final class TaskRunner
{
    public TaskRunner()
    {
    }

    public static void run(Runnable task)
    {
        // Only queues the task; run returns before the task executes.
        UiThread.getInstance().callSerially(task);
    }
}
