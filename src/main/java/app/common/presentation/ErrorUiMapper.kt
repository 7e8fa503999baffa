/*
 * Turns payment errors into displayable messages. Each error gets a string-resource title and, for
 * some variants, a description taken from their throwable or message text. defaultUiError and
 * orDefault supply a generic title with no description when no error message is at hand.
 */
package app.common.presentation

import app.R
import app.device3.DeviceTypeDetector
import app.status.ConfigInvalid
import app.status.ExternalFailure
import app.status.FileNotFound
import app.status.GeneralFailure
import app.status.KeyMissing
import app.status.LicenseRevoked
import app.status.NotDownloaded
import app.status.NullableGeneralFailure
import app.status.PaymentError
import app.status.PaymentError.GeneralError
import app.status.PaymentError.PaymentBlockingError.GeneralBlockingFailure
import app.status.PaymentError.RemoteError
import app.status.PaymentError.RemoteError.GeneralRemoteError
import app.status.PrinterFault
import app.status.ReaderFault
import app.status.ResetRequired
import app.status.SignalLost
import app.status.TerminalFault
import app.status.Timeout
import ui.error.ErrorMessage
import ui.resources.StringResource

/**
 * Maps each payment error to a title string resource plus an optional detail. Neither
 * when has an else branch, so a new error type must be listed in both before this compiles.
 */
internal fun PaymentError.toUiError(): ErrorMessage {
    // Title choice: several unrelated errors share general_error_message, so the title alone does
    // not identify the error.
    val message = when (this) {
        // Missing network and a denied internet permission both get the same retry text.
        RemoteError.NetworkUnavailable, RemoteError.InternetPermissionDenied ->
            R.string.something_went_wrong_try_again
        RemoteError.BadRequest,
        RemoteError.ClientRequest,
        -> R.string.request_is_invalid
        RemoteError.NotFound,
        RemoteError.NoContent,
        RemoteError.ServerResponse,
        -> R.string.server_cannot_handle_request
        RemoteError.Unauthorized -> R.string.terminal_cannot_perform_action
        PaymentError.PaymentBlockingError.BlockingSituation,
        -> R.string.payment_blocking_situation_message
        is PaymentError.PaymentBlockingError.CannotBePerformed ->
            if (printingWillContinue) {
                // printingWillContinue picks between two wordings. OutOfPaper and PrintContinuable
                // use the same flag the same way.
                R.string.operation_cannot_be_performed_printing_will_continue
            } else {
                // Used when printing will not continue after the failure.
                R.string.operation_cannot_be_performed
            }
        // NorroRelRequired maps to the daily closing text.
        PaymentError.PaymentBlockingError.NorroRelRequired -> R.string.daily_closing_required
        // Connect and response timeouts to the host get separate texts, while the app.status
        // Timeout type gets its own generic timeout text.
        PaymentError.PaymentBlockingError.HostConnectTimeout ->
            R.string.error_payment_host_connection_timeout
        PaymentError.PaymentBlockingError.HostResponseTimeout ->
            R.string.error_payment_host_response_timeout
        PaymentError.PaymentBlockingError.HostUnavailable -> R.string.error_payment_unavailable
        is PaymentError.PaymentBlockingError.OutOfPaper ->
            if (printingWillContinue) R.string.operation_cannot_be_performed_printing_will_continue
            else R.string.cannot_print_receipt_check_paper
        // The licence text would depend on the detected device model, but no model that
        // DeviceTypeDetector detects has its own wording.
        PaymentError.PaymentBlockingError.LicenseIssue -> when (DeviceTypeDetector.DEVICE_TYPE) {
            else -> R.string.external_licence_issue
        }
        PaymentError.PaymentBlockingError.CardPaymentDenied -> R.string.card_payment_denied
        PaymentError.PaymentBlockingError.CardPaymentNotFound -> R.string.card_payment_not_found
        PaymentError.PaymentBlockingError.CardPaymentInProgress -> R.string.card_payment_in_progress
        PaymentError.PaymentBlockingError.InvalidParameters -> R.string.invalid_input
        is PaymentError.PaymentBlockingError.CommunicationError -> R.string.error_payment_communication
        is PaymentError.PaymentBlockingError.UnexpectedResult -> R.string.error_payment_unexpected
        is PaymentError.PaymentBlockingError.MissingSettings -> R.string.general_message_missing_data
        is Timeout -> R.string.error_timeout_message
        // These app.status objects each map to a dedicated message and, below, to no description.
        ExternalFailure -> R.string.error_external_message
        PrinterFault -> R.string.error_printer_fault_message
        TerminalFault -> R.string.error_terminal_fault_message
        ReaderFault -> R.string.error_reader_fault_message
        SignalLost -> R.string.error_signal_lost_message
        ConfigInvalid -> R.string.error_config_invalid_message
        LicenseRevoked -> R.string.error_license_revoked_message
        KeyMissing -> R.string.error_key_missing_message
        ResetRequired -> R.string.error_reset_required_message
        is GeneralRemoteError,
        is GeneralFailure,
        is GeneralBlockingFailure,
        is NullableGeneralFailure,
        is GeneralError,
        ->
            R.string.general_error_message
        // A serial device that is not connected gets its own text instead of the generic one.
        PaymentError.PaymentBlockingError.SerialDeviceNotConnected ->
            R.string.error_serial_device_not_connected
        // CommandNotPermitted shows only the generic title, since its description below is null.
        PaymentError.PaymentBlockingError.CommandNotPermitted ->
            R.string.general_error_message
        // Another error after which printing may resume.
        is PaymentError.PaymentBlockingError.PrintContinuable ->
            if (printingWillContinue) R.string.operation_cannot_be_performed_printing_will_continue
            else R.string.operation_cannot_be_performed
        // FileNotFound and NotDownloaded also fall back to the generic title with no description.
        FileNotFound, NotDownloaded -> R.string.general_error_message
    }
    // Description choice: only the general failures plus CommunicationError, UnexpectedResult and
    // MissingSettings can carry text. GeneralError and NullableGeneralFailure hold a nullable
    // throwable and use a safe call. Even a present throwable may have a null message, which also
    // gives no description.
    val throwableMessage = when (this) {
        is GeneralRemoteError -> throwable.message
        // Each of these has a fixed title and contributes no detail text.
        RemoteError.NetworkUnavailable,
        RemoteError.InternetPermissionDenied,
        RemoteError.BadRequest,
        RemoteError.ClientRequest,
        RemoteError.NotFound,
        RemoteError.NoContent,
        RemoteError.ServerResponse,
        RemoteError.Unauthorized,
        PaymentError.PaymentBlockingError.BlockingSituation,
        is PaymentError.PaymentBlockingError.CannotBePerformed,
        PaymentError.PaymentBlockingError.NorroRelRequired,
        PaymentError.PaymentBlockingError.HostConnectTimeout,
        PaymentError.PaymentBlockingError.HostResponseTimeout,
        PaymentError.PaymentBlockingError.HostUnavailable,
        is PaymentError.PaymentBlockingError.OutOfPaper,
        PaymentError.PaymentBlockingError.LicenseIssue,
        PaymentError.PaymentBlockingError.CardPaymentDenied,
        PaymentError.PaymentBlockingError.CardPaymentNotFound,
        PaymentError.PaymentBlockingError.CardPaymentInProgress,
        PaymentError.PaymentBlockingError.InvalidParameters,
        PaymentError.PaymentBlockingError.SerialDeviceNotConnected,
        -> null
        // The app.status fault objects and Timeout give no description either.
        ExternalFailure,
        PrinterFault,
        TerminalFault,
        ReaderFault,
        SignalLost,
        ConfigInvalid,
        LicenseRevoked,
        KeyMissing,
        ResetRequired,
        is Timeout,
        -> null
        // Print-continuable, command-not-permitted and file errors show the title alone.
        PaymentError.PaymentBlockingError.CommandNotPermitted,
        is PaymentError.PaymentBlockingError.PrintContinuable,
        FileNotFound,
        NotDownloaded,
        ->
            null
        is GeneralFailure -> throwable.message
        is GeneralBlockingFailure -> throwable.message
        is PaymentError.PaymentBlockingError.CommunicationError -> this.message
        is PaymentError.PaymentBlockingError.UnexpectedResult -> this.message
        is PaymentError.PaymentBlockingError.MissingSettings -> this.message
        is GeneralError -> throwable?.message
        is NullableGeneralFailure -> throwable?.message
    }
    // A null description means the message shows the title only.
    return ErrorMessage(
        title = StringResource(resId = message),
        description = throwableMessage,
    )
}

/**
 * Generic fallback, built without a description.
 */
internal fun defaultUiError(): ErrorMessage =
    ErrorMessage(StringResource(resId = R.string.general_error_message))

/**
 * A null receiver becomes the generic message, so callers always get a non-null message.
 */
internal fun ErrorMessage?.orDefault(): ErrorMessage = this ?: defaultUiError()
