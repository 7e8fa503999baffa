/*
 * Reports one table name, billEntity, to the emit callback it receives.
 */
package app.billing2

import kotlin.jvm.internal.Lambda

object BillTableEmitter7 : Lambda<Unit>(1), ((String) -> Unit) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit.invoke("billEntity")
    }
}
