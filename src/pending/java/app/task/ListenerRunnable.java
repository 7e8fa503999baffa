/*
 * Calls the dispatcher's completion listener with the task while holding the dispatcher's lock, so
 * calls through the same dispatcher do not overlap.
 */
package app.task;

public final class ListenerRunnable implements Runnable {
    public final SerialListenerDispatcher holder;
    public final Task taskSource;

    public ListenerRunnable(SerialListenerDispatcher holder, Task task) {
        this.holder = holder;
        this.taskSource = task;
    }

    @Override
    public final void run() {
        synchronized (holder.lock) {
            holder.listener.onComplete(taskSource);
        }
    }
}
