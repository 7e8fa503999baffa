package app.bill

/** A bill payment's QR record; the bill store's QR payment rows name only its id, read from a text column. */
class BillPaymentQrInfo {
    @JvmInline
    value class Id(val value: String)
}
