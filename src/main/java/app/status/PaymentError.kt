/*
 * Sealed error hierarchy for payment and remote operations, split into a general case, blocking
 * payment or device errors and remote call errors. Because the top level and both groups are
 * sealed, a when over them can be exhaustive. Most members are stateless objects; the rest carry a
 * throwable, a message or a print flag.
 */
package app.status

sealed interface PaymentError {
    /**
     * Throwable may be absent; prints with the same General label as the blocking and remote
     * general wrappers, so the printed text alone does not tell which branch it came from.
     */
    data class GeneralError(val throwable: Throwable? = null) : PaymentError {
        override fun toString(): String = "General(throwable=$throwable)"
    }

    /**
     * Errors that stop the current payment or device operation; matching on this type covers every
     * case below.
     */
    sealed interface PaymentBlockingError : PaymentError {
        data object BlockingSituation : PaymentBlockingError
        data object CardPaymentDenied : PaymentBlockingError
        /**
         * Prints a fixed text in place of the data object's default name.
         */
        data object CardPaymentInProgress : PaymentBlockingError {
            override fun toString(): String = "CardPaymentInProgressException"
        }
        data object CardPaymentNotFound : PaymentBlockingError
        data object CommandNotPermitted : PaymentBlockingError
        data class CommunicationError(val message: String? = null) : PaymentBlockingError
        data object NorroRelRequired : PaymentBlockingError
        /**
         * Unlike GeneralError, the throwable here is required.
         */
        data class GeneralBlockingFailure(val throwable: Throwable) : PaymentBlockingError {
            override fun toString(): String = "General(throwable=$throwable)"
        }
        data object HostConnectTimeout : PaymentBlockingError
        data object HostResponseTimeout : PaymentBlockingError
        data object HostUnavailable : PaymentBlockingError
        data object InvalidParameters : PaymentBlockingError
        data object LicenseIssue : PaymentBlockingError
        /** The settings that an operation needs (a bill copy's print setting) are not there. */
        data class MissingSettings(val message: String? = null) : PaymentBlockingError
        data object SerialDeviceNotConnected : PaymentBlockingError
        data class UnexpectedResult(val message: String? = null) : PaymentBlockingError

        /**
         * A plain interface, not sealed, so it can be implemented outside this file; OutOfPaper
         * and CannotBePerformed implement it.
         */
        interface PrintContinuable : PaymentBlockingError {
            val printingWillContinue: Boolean
        }

        /**
         * printingWillContinue defaults to false, so a bare OutOfPaper() means printing stops.
         */
        data class OutOfPaper(
            override val printingWillContinue: Boolean = false
        ) : PrintContinuable

        data class CannotBePerformed(
            override val printingWillContinue: Boolean = false
        ) : PrintContinuable
    }

    /**
     * Errors from remote calls and network access, kept apart from device or payment blocking
     * errors.
     */
    sealed interface RemoteError : PaymentError {
        data object BadRequest : RemoteError
        data object ClientRequest : RemoteError
        data class GeneralRemoteError(val throwable: Throwable) : RemoteError {
            override fun toString(): String = "General(throwable=$throwable)"
        }
        data object InternetPermissionDenied : RemoteError
        data object NetworkUnavailable : RemoteError
        data object NoContent : RemoteError
        data object NotFound : RemoteError
        data object ServerResponse : RemoteError
        data object Unauthorized : RemoteError
    }
}
