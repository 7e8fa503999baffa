@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import app.billing5.InvalidInput
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the rejected article's validation result to owner.handleAction and completes once that
 * action has been handled.
 */
@DebugMetadata(c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$onAddArticleToBillResult\$3", f = "MarkingOverviewVmDelegateImpl.kt", l = [814], m = "invokeSuspend")
internal class OnAddArticleToBillFailureContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    private val addResult: InvalidInput.RejectedArticle,
    continuation: Continuation<Unit>
) : SuspendLambda(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = (CoroutineSingletons.COROUTINE_SUSPENDED)
        when (label) {
            0 -> {
                val validationResult = addResult.validationResult
                // Set before the call so that, if handleAction suspends, the resume enters branch
                // 1, which rethrows any failure from handling.
                label = 1
                if (owner.handleAction(validationResult, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Copies owner and addResult into the new instance, whose resume label always starts at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OnAddArticleToBillFailureContinuation(owner, addResult, completion as Continuation<Unit>)
    }

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Unit>
    ): Any? {
        return OnAddArticleToBillFailureContinuation(owner, addResult, completion)
            .invokeSuspend(Result.success(Unit))
    }
}
