package checkout.model

import ui.error.ErrorMessage

// The events the checkout screen answers with a dialog or an overlay (see CheckoutScreenContent).

/** An error the cashier can only dismiss: the message that the outcome collector makes of a failure. */
typealias ShowErrorMessage = CheckoutMessageEvent

/** An error the cashier can retry or dismiss. */
data class ShowErrorWithRetry(val message: ErrorMessage) : CheckoutEvent

/** A notice the cashier dismisses. */
data class ShowInfoMessage(val message: ErrorMessage) : CheckoutEvent

/** An error with no message of its own. */
data object ShowGenericError : CheckoutEvent

/** The sale goes on elsewhere: the cashier confirms the redirect or stays. */
data object ShowRedirect : CheckoutEvent

/** The checkout asks the cashier to confirm before it goes on. */
data object ShowConfirmation : CheckoutEvent

/** A payment is being processed. */
data object Processing : CheckoutEvent

data object ConfirmationEvent : CheckoutEvent

data object DocumentCopyPromptEvent : CheckoutEvent

data object RetryEvent : CheckoutEvent

data object ActionRequiredEvent : CheckoutEvent
