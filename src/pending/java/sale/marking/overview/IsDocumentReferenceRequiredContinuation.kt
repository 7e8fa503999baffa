/*
 * Holds the resumable state of the owner's isDocumentReferenceRequired suspend function: the last
 * delivered result and a step label. On resume, invokeSuspend stores the result, marks the label
 * and calls the function again. It passes null as the first argument and this object, so the
 * Boolean answer reaches the wrapped continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sale.marking.overview

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    c = "sk.aldatra.kit.feature.sale.marking.overview.presentation.MarkingOverviewVmDelegateImpl",
    f = "MarkingOverviewVmDelegateImpl.kt",
    l = [637],
    m = "isDocumentReferenceRequired"
)
internal class IsDocumentReferenceRequiredContinuation(
    private val owner: MarkingOverviewVmDelegateImpl,
    continuation: Continuation<Boolean>?
) : ContinuationImpl(
    continuation as Continuation<Any?>?
) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the continuation as resumed before re-entering the function
        this.label = this.label or Int.MIN_VALUE
        return owner.isDocumentReferenceRequired(null, this)
    }
}
