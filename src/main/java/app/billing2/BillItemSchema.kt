package app.billing2

// Names the tables whose listeners are notified after a change.
public object BillItemSchema : ((String) -> Unit) -> Unit {
    /**
     * Emits only billItemEntity, so no other table's listeners are notified.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("billItemEntity")
    }
}
