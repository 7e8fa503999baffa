/*
 * Declares the checkout dialogs' singleton control events. Each is a data object implementing
 * PaymentEvent.ControlEvent, with a toString that gives the name it logs under.
 */
package app.billpayment.event

// The checkout dialogs' control events, beside CancelAction; each logs under its own name.

data object ConfirmAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Confirm"
}

data object DismissAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Dismiss"
}

data object RetryAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Retry"
}

data object PrintCopyAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "PrintCopy"
}

data object SkipCopyAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "SkipCopy"
}

data object ContinueAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Continue"
}

data object CloseAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Close"
}

data object AcknowledgeAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Acknowledge"
}

data object BackAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Back"
}

data object DoneAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Done"
}

data object RefreshAction : PaymentEvent.ControlEvent {
    override fun toString(): String = "Refresh"
}

/**
 * ClearSelection, DismissError and Reload log under their own object names. The Action objects
 * above drop the Action suffix in their logged names.
 */
data object ClearSelection : PaymentEvent.ControlEvent {
    override fun toString(): String = "ClearSelection"
}

data object DismissError : PaymentEvent.ControlEvent {
    override fun toString(): String = "DismissError"
}

data object Reload : PaymentEvent.ControlEvent {
    override fun toString(): String = "Reload"
}

/**
 * Retry logs as "Retry", just like RetryAction. The two are still distinct objects, so equality
 * checks and when branches tell them apart even though their log lines match.
 */
data object Retry : PaymentEvent.ControlEvent {
    override fun toString(): String = "Retry"
}
