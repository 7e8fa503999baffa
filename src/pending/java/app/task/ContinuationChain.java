/*
 * Links a task to a follow-up callable whose returned Task supplies the final outcome. dispatch
 * hands the work to the executor service through ContinuationCallRunnable. Once that inner task
 * completes, the chain's listener methods copy its result, cancellation or exception into
 * resultSource.
 */
package app.task;

import app.work.CallableHolder;

import java.util.concurrent.ExecutorService;

public final class ContinuationChain<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, CompletionListener, OnCancelListener, OnFailureListener {

    public final ExecutorService executorService;

    public final CallableHolder callableHolder;

    public final TaskSource resultSource;

    public ContinuationChain(
            ExecutorService executorService,
            CallableHolder callableHolder,
            TaskSource resultSource) {
        this.executorService = executorService;
        this.callableHolder = callableHolder;
        this.resultSource = resultSource;
    }

    @Override
    public final void dispatch(Task task) {
        executorService.execute(new ContinuationCallRunnable(this, task));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        // These callbacks simply mirror the inner task's outcome onto the shared result source.
        resultSource.setResult(result);
    }

    @Override
    public final void onCancel() {
        resultSource.setCanceled();
    }

    @Override
    public final void onFailure(Exception e) {
        resultSource.setException(e);
    }
}
