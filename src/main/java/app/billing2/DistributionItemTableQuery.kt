package app.billing2

import kotlin.jvm.internal.Lambda

// Emits the table key whose queries are notified after a change
class DistributionItemTableQuery(arity: Int) : Lambda<Unit>(arity), Function1<(String) -> Unit, Unit> {
    /**
     * Must equal the key queries listen under, or their listeners never re-run.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("distributionItemEntity")
    }

    companion object {
        @JvmField
        val INSTANCE = DistributionItemTableQuery(1)
    }
}
