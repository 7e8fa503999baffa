/*
 * Runs the chain's callable, which must return a Task. It then registers the chain as that task's
 * success, failure and cancel listener, so the inner task's outcome reaches the chain's result
 * source.
 */
package app.task;

public final class ContinuationCallRunnable implements Runnable {
    public final ContinuationChain holder;

    public ContinuationCallRunnable(ContinuationChain holder, Task task) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Task task;
        try {
            task = (Task) holder.callableHolder.callable.call();
        } catch (WrappedException e) {
            // A WrappedException is unwrapped so the result carries the underlying Exception. A
            // cause that is not an Exception is reported through the wrapper itself.
            if (e.getCause() instanceof Exception) {
                holder.resultSource.setException((Exception) e.getCause());
            } else {
                holder.resultSource.setException(e);
            }
            return;
        } catch (Exception e) {
            holder.resultSource.setException(e);
            return;
        }
        if (task == null) {
            holder.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        task.addOnSuccessListener(TaskExecutors.immediate, holder);
        task.addOnFailureListener(TaskExecutors.immediate, holder);
        task.addOnCanceledListener(TaskExecutors.immediate, holder);
    }
}
