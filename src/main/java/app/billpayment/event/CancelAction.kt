/*
 * A singleton control event whose string form is just Cancel.
 */
package app.billpayment.event

data object CancelAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Cancel"
}
