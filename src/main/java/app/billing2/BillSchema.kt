package app.billing2

// Names the tables whose listeners are notified after a change.
public object BillSchema : ((String) -> Unit) -> Unit {
    /**
     * Emits only billEntity; bill items and payments have their own schema objects.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("billEntity")
    }
}
