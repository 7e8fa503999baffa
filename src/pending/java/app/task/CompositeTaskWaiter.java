/*
 * Aggregates a fixed number of task outcomes into one result source. Each success, failure or
 * cancel bumps its counter under a shared lock, and once the counters sum to totalTasks the source
 * is completed. A failure takes precedence over a cancel, and a cancel over success. If all tasks
 * succeed the result is null.
 */
package app.task;

import java.util.concurrent.ExecutionException;

public final class CompositeTaskWaiter<T> implements OnSuccessListener, OnFailureListener, OnCancelListener {
    public final Object lock;
    public final int totalTasks;
    public final TaskSource resultSource;

    public int successCount;
    public int failureCount;
    public int cancelCount;
    public Exception firstException;
    public boolean hasCancelledTask;

    public CompositeTaskWaiter(int totalTasks, TaskSource resultSource) {
        this.lock = new Object();
        this.totalTasks = totalTasks;
        this.resultSource = resultSource;
    }

    public final void checkCompletion() {
        // This method must be called from a block synchronized on the lock object.

        if (successCount + failureCount + cancelCount == totalTasks) {
            if (firstException != null) {
                // For example, with 3 tasks, 1 failure and 2 successes, the message reads "1 out
                // of 3 underlying tasks failed" and wraps the first exception.
                resultSource.setException(
                        new ExecutionException(
                                failureCount + " out of " + totalTasks + " underlying tasks failed",
                                firstException));
            } else if (hasCancelledTask) {
                resultSource.setCanceled();
            } else {
                resultSource.setResult(null);
            }
        }
    }

    @Override
    public final void onSuccess(Object unused) {
        synchronized (lock) {
            ++successCount;
            checkCompletion();
        }
    }

    @Override
    public final void onCancel() {
        synchronized (lock) {
            ++cancelCount;
            hasCancelledTask = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        synchronized (lock) {
            ++failureCount;
            // Only the earliest failure is kept as the cause. Later failures are counted but their
            // exceptions are dropped.
            if (firstException == null) firstException = e;
            checkCompletion();
        }
    }
}
