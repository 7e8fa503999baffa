/*
 * Completion listener that schedules ContinuationTaskRunnable on the given executor for every
 * finished task, whatever its outcome. The runnable runs the continuation, fills resultSource and
 * handles cancellation.
 */
package app.task;

import java.util.concurrent.Executor;

public final class ExecutorContinuation implements CompletionListener {

    public final Executor executor;

    public final TaskCallable continuation;

    public final TaskSource resultSource;

    public ExecutorContinuation(Executor executor, TaskCallable continuation, TaskSource resultSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultSource = resultSource;
    }

    @Override
    public final void dispatch(Task task) {
        executor.execute(new ContinuationTaskRunnable(this, task));
    }
}
