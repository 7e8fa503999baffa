/*
 * Applies a continuation to a completed task on the executor's thread. It then completes the
 * holder's result source with the returned value or the thrown exception.
 */
package app.task;

public final class ContinuationTaskRunnable implements Runnable {

    public final ExecutorContinuation continuationHolder;

    public final Task taskSource;

    public ContinuationTaskRunnable(ExecutorContinuation continuationHolder, Task taskSource) {
        this.continuationHolder = continuationHolder;
        this.taskSource = taskSource;
    }

    @Override
    public final void run() {
        // A cancelled source task cancels the result without running the continuation at all.
        if (taskSource.isCanceled()) {
            continuationHolder.resultSource.setCanceled();
            return;
        }
        Object result;
        try {
            result = continuationHolder.continuation.then(taskSource);
        } catch (WrappedException e) {
            // A WrappedException is unwrapped to its Exception cause where possible; otherwise the
            // wrapper itself is reported.
            if (e.getCause() instanceof Exception) {
                continuationHolder.resultSource.setException((Exception) e.getCause());
            } else {
                continuationHolder.resultSource.setException(e);
            }
            return;
        } catch (Exception e) {
            continuationHolder.resultSource.setException(e);
            return;
        }
        continuationHolder.resultSource.setResult(result);
    }
}
