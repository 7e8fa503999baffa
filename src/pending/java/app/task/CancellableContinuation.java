/*
 * Completion listener that reacts only to cancelled tasks, invoking the stored cancel listener
 * through CancelRunnable. Successful and failed tasks are ignored.
 */
package app.task;

public final class CancellableContinuation implements CompletionListener {
    public final Object lock;
    public final TaskExecutor continuation;
    public final OnCancelListener listener;

    public CancellableContinuation(TaskExecutor continuation, OnCancelListener listener) {
        this.lock = new Object();
        this.continuation = continuation;
        this.listener = listener;
    }

    @Override
    public final void dispatch(Task task) {
        if (task.isCanceled()) {
            // This null check under the lock returns early, so no runnable is built when there is
            // no listener.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }

            // The executor runs the callback on the calling thread.
            new CancelRunnable(this).run();
        }
    }
}
