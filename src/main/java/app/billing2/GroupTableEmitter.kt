/*
 * Reports table names to an emit callback, choosing the set by variant: 0 gives articleGroupEntity
 * alone, and any other value gives four names.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

class GroupTableEmitter(
    arity: Int,
    val variant: Int
) : Lambda<Unit>(arity), (Any?) -> Unit {

    override fun invoke(emit: Any?) {
        when (variant) {
            0 -> {
                // Only the Function1 type is checked; any other argument throws ClassCastException
                // here.
                emit as Function1<String, Unit>
                emit.invoke("articleGroupEntity")
            }
            else -> {
                emit as Function1<String, Unit>
                emit.invoke("billPaymentEntity")
                emit.invoke("drawerTimelineItemEntity")
                emit.invoke("paymentTypeEntity")
                emit.invoke("subPaymentTypeEntity")
            }
        }
    }
    /**
     * Shared instances, one per variant; both declare arity 1.
     */
    companion object {
        val ARTICLE_GROUP = GroupTableEmitter(1, 0)
        val BILL_PAYMENT = GroupTableEmitter(1, 1)
    }
}
