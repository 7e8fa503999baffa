/*
 * Delivers a failed task's exception to the dispatcher's listener while holding the dispatcher's
 * lock, so deliveries through one dispatcher do not overlap.
 */
package app.task;

import app.util.Checks;

public final class FailureRunnable implements Runnable {
    public final FailureDispatcher holder;
    public final Task taskSource;

    public FailureRunnable(FailureDispatcher holder, Task task) {
        this.holder = holder;
        this.taskSource = task;
    }

    @Override
    public final void run() {
        synchronized (holder.lock) {
            OnFailureListener listener = holder.listener;
            if (listener != null) {
                Exception exception = taskSource.getException();
                // The exception is checked for null before the listener receives it.
                Checks.checkNotNull(exception);
                listener.onFailure(exception);
            }
        }
    }
}
