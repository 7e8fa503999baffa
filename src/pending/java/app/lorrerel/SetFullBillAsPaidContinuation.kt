/*
 * Holds a suspended setFullBillAsPaid call's resume value and label. invokeSuspend hands both back
 * to the repository method by re-entering it with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lorrerel

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SetFullBillAsPaidContinuation : ContinuationImpl {

    var savedRepository: LorreRelClientRepositoryImpl? = null

    var label: Int = 0

    // Holds the raw resume value; the default stands for no value yet.
    var result: Result<Any?> = Result.success(null)

    val repository: LorreRelClientRepositoryImpl

    constructor(repository: LorreRelClientRepositoryImpl, completion: ContinuationImpl) : super(completion) {
        this.repository = repository
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // This sets the sign bit and keeps the lower bits of label. For example, a label of 1
        // becomes 1 or Integer.MIN_VALUE, which is -2147483647.
        this.label = this.label or Integer.MIN_VALUE
        return this.repository.setFullBillAsPaid(null, this)
    }
}
