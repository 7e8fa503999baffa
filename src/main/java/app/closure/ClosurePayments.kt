/*
 * Holds one set of payment-method totals. Every field defaults to 0.0, so ClosurePayments() is an
 * all-zero set.
 */
package app.closure

data class ClosurePayments(
    val cashTotal: Double = 0.0,
    val cardTotal: Double = 0.0,
    val cardOfflineTotal: Double = 0.0,
    val qrPaymentsTotal: Double = 0.0,
    val voucherTotal: Double = 0.0,
    val cardTipsTotal: Double = 0.0
) {
    /**
     * Prints every field in declaration order, so a new field must be added here to appear in the
     * output.
     */
    override fun toString(): String {
        return "ClosurePayments(cashTotal=$cashTotal" +
                ", cardTotal=$cardTotal" +
                ", cardOfflineTotal=$cardOfflineTotal" +
                ", qrPaymentsTotal=$qrPaymentsTotal" +
                ", voucherTotal=$voucherTotal" +
                ", cardTipsTotal=$cardTipsTotal" +
                ")"
    }
}
