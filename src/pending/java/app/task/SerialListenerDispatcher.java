/*
 * Completion listener that posts a ListenerRunnable to the executor for every finished task,
 * whatever its outcome. The runnable calls the listener under this object's lock, which serialises
 * the calls.
 */
package app.task;

import java.util.concurrent.Executor;

public final class SerialListenerDispatcher implements CompletionListener {
    public final Object lock = new Object();

    public final Executor executor;

    public final CompleteListener listener;

    public SerialListenerDispatcher(Executor executor, CompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void dispatch(Task task) {
        synchronized (lock) {

        }

        executor.execute(new ListenerRunnable(this, task));
    }
}
