/*
 * Runs the holder's cancel listener, if one is set, while holding the holder's lock, so the
 * callback cannot overlap other code synchronized on that lock.
 */
package app.task;

public final class CancelRunnable implements Runnable {
    public final CancellableContinuation holder;

    public CancelRunnable(CancellableContinuation holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        synchronized (holder.lock) {
            OnCancelListener listener = holder.listener;
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
