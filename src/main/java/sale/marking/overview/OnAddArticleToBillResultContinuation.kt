/*
 * Runs as a two-argument suspending lambda in a coroutine scope: it waits for the owner's tracker
 * to report ready, then completes with Unit. invoke builds a fresh instance bound to the caller's
 * completion and starts it at step zero. If awaitReady suspends, the later resume re-enters
 * invokeSuspend at step one, which rethrows any failure delivered with the result. The file-level
 * suppression lets it extend the coroutine library's internal classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$onAddArticleToBillResult\$2", f = "MarkingOverviewVmDelegateImpl.kt", l = [805], m = "invokeSuspend")
internal class OnAddArticleToBillResultContinuation(
    continuation: Continuation<Unit>,
    private val owner: MarkingOverviewVmDelegateImpl
) : SuspendLambda(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = (CoroutineSingletons.COROUTINE_SUSPENDED)
        when (label) {
            0 -> {
                val state = owner.tracker
                // Set before the call so that a resume after suspension lands in the step-one
                // branch rather than calling awaitReady again.
                label = 1
                @Suppress("UNCHECKED_CAST")
                if ((state::awaitReady as (Continuation<Unit>) -> Any?)(this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                // Rethrows an exception delivered by awaitReady; a success value is discarded.
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Only the owner is carried over; the value argument is ignored.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OnAddArticleToBillResultContinuation(completion as Continuation<Unit>, owner)
    }

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Unit>
    ): Any? {
        return OnAddArticleToBillResultContinuation(
            completion,
            owner
        ).invokeSuspend(Result.success(Unit))
    }
}
