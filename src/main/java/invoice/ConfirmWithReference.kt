/*
 * Action carrying the reference number entered in the dialog; its toString labels it Confirm.
 */
package invoice

data class ConfirmWithReference(val referenceNumber: String) : InvoiceScreenAction {
    override fun toString(): String = "Confirm(referenceNumber=$referenceNumber)"
}
