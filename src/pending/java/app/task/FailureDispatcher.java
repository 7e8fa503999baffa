/*
 * Completion listener that forwards only failed tasks, neither successful nor cancelled, to a
 * failure listener by posting FailureRunnable to the executor.
 */
package app.task;

import java.util.concurrent.Executor;

public final class FailureDispatcher implements CompletionListener {
    public final Object lock = new Object();

    public final Executor executor;
    public final OnFailureListener listener;

    public FailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void dispatch(Task task) {
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }

        // The listener is checked under the lock so nothing is posted when there is none.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }

        executor.execute(new FailureRunnable(this, task));
    }
}
