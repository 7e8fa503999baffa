package app.error

sealed interface PaymentError {
    /**
     * Document failures share one sealed subtype, so a when can match them together or one by one.
     */
    sealed interface DocumentError : PaymentError {
        data object Invalid : DocumentError
        data object GetDocumentFailed : DocumentError
        data object IbanValidationFailed : DocumentError
        data object Failed : DocumentError
    }
    data object BillAlreadyPaid : PaymentError
    data object PaymentFailed : PaymentError
    data object OutOfPaperError : PaymentError
    data object PrintDocumentCopyFailed : PaymentError
    data object NativeProtocolCommunicationFailed : PaymentError
    data object VariableSymbolInvalid : PaymentError
}

/** The server failed; the kiosk asks to try again later. */
data object ServerError : PaymentError

/** An unknown failure; the kiosk asks to call for assistance. */
data object UnknownError : PaymentError

