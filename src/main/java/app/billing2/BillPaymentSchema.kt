package app.billing2

// Names the tables whose listeners are notified after a change.
public object BillPaymentSchema : ((String) -> Unit) -> Unit {
    /**
     * Each name reaches its own listeners; dropping one leaves that table's observers stale.
     */
    override fun invoke(emit: (String) -> Unit) {
        emit("billPaymentCardInfoEntity")
        emit("billPaymentEntity")
        emit("billPaymentQrInfoEntity")
    }
}
