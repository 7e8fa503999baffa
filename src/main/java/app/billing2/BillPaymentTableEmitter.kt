/*
 * Reports three table names to the emit callback, one call each, in the order shown.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object BillPaymentTableEmitter : Lambda<Unit>(1), ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit.invoke("billPaymentCardInfoEntity")
        emit.invoke("billPaymentEntity")
        emit.invoke("billPaymentQrInfoEntity")
    }
}
