/*
 * Passes a successful task's result to the dispatcher's success listener while holding the
 * dispatcher's lock. The call is skipped when no listener is set.
 */
package app.task;

public final class SuccessRunnable implements Runnable {
    public final SuccessDispatcher holder;
    public final Task taskSource;

    public SuccessRunnable(SuccessDispatcher holder, Task task) {
        this.holder = holder;
        this.taskSource = task;
    }

    @Override
    public final void run() {
        synchronized (holder.lock) {
            OnSuccessListener listener = holder.listener;
            if (listener != null) {
                listener.onSuccess(taskSource.getResult());
            }
        }
    }
}
