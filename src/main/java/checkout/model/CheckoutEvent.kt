package checkout.model

/**
 * One-shot checkout signals; the message-carrying events below also implement this.
 */
sealed interface CheckoutEvent {
    data object RequestDocumentCopy : CheckoutEvent

    data object ConfirmPaymentsRemoval : CheckoutEvent

    /** An alert the cashier acknowledges. */
    data object ShowAlert : CheckoutEvent
}
