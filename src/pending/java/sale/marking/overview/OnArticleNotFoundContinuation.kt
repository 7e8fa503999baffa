@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl\$onArticleNotFound\$1", f = "MarkingOverviewVmDelegateImpl.kt", l = [775], m = "invokeSuspend")
internal class OnArticleNotFoundContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    private val articleId: String,
    continuation: Continuation<Unit>
) : SuspendLambda(2, continuation as Continuation<Any?>), (CoroutineScope, Continuation<Unit>) -> Any? {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = (CoroutineSingletons.COROUTINE_SUSPENDED)
        val outcome: Any?
        when (label) {
            // The label is set to 1 before calling, so a suspended checkCustomer resumes into
            // branch 1.
            0 -> {
                label = 1
                outcome = owner.checkCustomer(articleId, this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> {
                outcome = result.getOrThrow()
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Everything below runs only when checkCustomer returns false. A true result leaves all
        // pending input untouched.
        if (!(outcome as Boolean)) {
            // The progress indicator is hidden before any message appears.
            owner.progressController.hide()
            val connected = owner.isConnected
            val navigator = owner.navigator
            val isSaleReturn = owner.isSaleReturn
            // A title is shown only when connected and not in sale-return mode. Otherwise the
            // unmatched articleId itself is shown as the message.
            if (connected && !isSaleReturn) {
                navigator.showTitle(null)
            } else {
                navigator.showMessage(articleId)
            }
            // Clears all pending scan and entry fields so no stale value carries into the next
            // input.
            owner.quantity = null
            owner.weight = null
            owner.barcodeInput = null
            owner.scannedCode = null
            owner.selectedArticle = null
            owner.articleCode = null
            owner.updateProcessing(isSaleReturn, false)
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return OnArticleNotFoundContinuation(owner, articleId, completion as Continuation<Unit>)
    }

    override fun invoke(
        scope: CoroutineScope,
        completion: Continuation<Unit>
    ): Any? {
        return OnArticleNotFoundContinuation(
            owner,
            articleId,
            completion
        ).invokeSuspend(Result.success(Unit))
    }
}
