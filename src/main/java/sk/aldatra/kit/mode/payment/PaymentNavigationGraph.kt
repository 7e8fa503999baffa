/*
 * Maps each payment route type to a content lambda from PaymentDestinations on whatever
 * NavGraphBuilder it is handed. PaymentNavHost passes the shared instance as the builder of the
 * nested graph keyed by PaymentRoute, so these entries are reached inside that graph, which starts
 * at PaymentRoute.Intro.
 */
package sk.aldatra.kit.mode.payment

import app.payment.error.CallForAssistance
import app.payment.error.TryAgainLater
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog

/**
 * Registers every payment destination as a composable screen; [PaymentRoute.Inactivity] is
 * registered as a dialog.
 */
class PaymentNavigationGraph : Function1<NavGraphBuilder, Unit> {

    /**
     * Each composable<T> call derives the destination's route from the serializable type T, so
     * navigating with an instance of T lands on the content paired with it here; the order of
     * entries does not choose the start destination, which PaymentNavHost sets.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable<PaymentRoute.Intro>(content = PaymentDestinations.HOME_SCREEN)
        builder.composable<PaymentRoute.DeviceInfo>(content = PaymentDestinations.LOADING_SCREEN)
        builder.composable<PaymentRoute.Selection>(content = PaymentDestinations.SUMMARY_SCREEN)
        builder.composable<PaymentRoute.Catalog>(content = PaymentDestinations.PIN_SCREEN)
        builder.composable<PaymentRoute.CatalogSearch>(content = PaymentDestinations.OTP_SCREEN)
        builder.composable<PaymentRoute.NorvoTo>(content = PaymentDestinations.HELP_SCREEN)
        // Nested classes such as NorvoTo.Invalid get their own entry next to their
        // parent route.
        builder.composable<PaymentRoute.NorvoTo.Invalid>(content = PaymentDestinations.SETTINGS_SCREEN)
        // TryAgainLater and CallForAssistance come from app.payment.error rather than from
        // PaymentRoute, yet they are registered inside this nested graph just like the other
        // entries.
        builder.composable<TryAgainLater>(content = PaymentDestinations.ABOUT_SCREEN)
        builder.composable<CallForAssistance>(content = PaymentDestinations.LOGIN_SCREEN)
        builder.composable<PaymentRoute.QrScan>(content = PaymentDestinations.CONFIRMATION_SCREEN)
        builder.composable<PaymentRoute.NativeProtocolCommunicationFailed>(content = PaymentDestinations.CARDS_SCREEN)
        builder.composable<PaymentRoute.OutOfPaperError>(content = PaymentDestinations.TRANSACTIONS_SCREEN)
        builder.composable<PaymentRoute.BillAlreadyPaid>(content = PaymentDestinations.RECEIPT_SCREEN)
        // QrScan's nested types are routes of their own, so navigating to QrScan.Failure opens the
        // INVOICE_SCREEN content rather than the content registered for QrScan.
        builder.composable<PaymentRoute.QrScan.Failure>(content = PaymentDestinations.INVOICE_SCREEN)
        builder.composable<PaymentRoute.QrScan.Invalid>(content = PaymentDestinations.REFUND_SCREEN)
        builder.composable<PaymentRoute.QrScan.IbanValidationFailed>(content = PaymentDestinations.STATUS_SCREEN)
        builder.composable<PaymentRoute.QrScan.GetDocumentFailed>(content = PaymentDestinations.HISTORY_SCREEN)
        // Checkout passes its own typeMap instead of emptyMap(); keep that map paired
        // with Checkout::class when editing this entry.
        builder.composable<PaymentRoute.Checkout>(typeMap = PaymentRoute.Checkout.typeMap, content = PaymentDestinations.PAYMENT_DETAIL_SCREEN)
        builder.composable<PaymentRoute.CheckoutPaymentFailure>(content = PaymentDestinations.ERROR_SCREEN)
        builder.composable<PaymentRoute.PrintDocumentCopyFailure>(content = PaymentDestinations.WALLET_SCREEN)
        builder.composable<PaymentRoute.CheckoutPaymentSuccess>(content = PaymentDestinations.PROFILE_SCREEN)
        // Inactivity is the one dialog.
        builder.dialog<PaymentRoute.Inactivity>(dialogProperties = DialogProperties(usePlatformDefaultWidth = false), content = PaymentDestinations.DIALOG_SCREEN)
        // PriceInput, like Checkout, supplies its own typeMap.
        builder.composable<PaymentRoute.PriceInput>(typeMap = PaymentRoute.PriceInput.typeMap, content = PaymentDestinations.PAYMENT_AMOUNT_SCREEN)
    }

    /**
     * A single instance is shared, and invoke keeps no fields, so every graph build that reuses it
     * registers the same entries.
     */
    companion object {
        val instance = PaymentNavigationGraph()
    }
}
