/*
 * Completion listener that forwards only successful tasks to a success listener by posting
 * SuccessRunnable on the executor.
 */
package app.task;

import java.util.concurrent.Executor;

public final class SuccessDispatcher implements CompletionListener {
    public final Object lock = new Object();

    public final Executor executor;

    public final OnSuccessListener listener;

    public SuccessDispatcher(Executor executor, OnSuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void dispatch(Task task) {
        if (!task.isSuccessful()) {
            return;
        }

        // The listener is checked under the lock, so no runnable is queued when there is none.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new SuccessRunnable(this, task));
    }
}
