/*
 * Holds the resumable state of navigateToCheckout, which lives on the delegate's companion and
 * takes the delegate as an explicit argument. On resume, invokeSuspend stores the delivered
 * result, marks the label and calls that companion function again. It passes the owner and this
 * object as the continuation; unlike the other functions, there is no null first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl",
    f = "MarkingOverviewVmDelegateImpl.kt",
    l = [759],
    m = "navigateToCheckout"
)
internal class NavigateToCheckoutContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    completion: Continuation<Unit>?
) : ContinuationImpl(
    completion as Continuation<Any?>?
) {
    var delegate: MarkingOverviewVmDelegateImpl? = null
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the function
        this.label = this.label or Int.MIN_VALUE
        return MarkingOverviewVmDelegateImpl.Companion.navigateToCheckout(
            owner,
            this
        )
    }
}
