/*
 * Maps navigation destinations to their on-screen content, each held as a composable lambda that a
 * navigation graph can register as a destination body. Every lambda except DIALOG_SCREEN runs with
 * AnimatedContentScope as receiver and takes the NavBackStackEntry being shown. Most ignore that
 * entry and always render one fixed screen, with many of them showing FailureScreen bound to a
 * specific error. Only PAYMENT_DETAIL_SCREEN and PAYMENT_AMOUNT_SCREEN read the entry, decoding
 * typed route arguments from it.
 */
package sk.aldatra.kit.mode.payment

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import app.catalog.presentation.CatalogScreen
import androidx.hilt.navigation.compose.hiltViewModel
import app.error.ServerError
import app.error.UnknownError
import app.error.PaymentError
import app.error.PaymentError.BillAlreadyPaid
import app.error.PaymentError.DocumentError
import app.error.PaymentError.NativeProtocolCommunicationFailed
import app.error.PaymentError.OutOfPaperError
import app.error.PaymentError.PrintDocumentCopyFailed
import app.ui.compose.IntroScreen
import app.ui.deviceinfo.DeviceInfoScreen
import catalogsearch.CatalogSearchScreen
import checkout3.CheckoutScreen
import inactivity.dialog.InactivityDialog
import payment.failure.FailureScreen
import payment.failure.PaymentSuccessScreen
import payment.selection.PaymentSelectionScreen
import priceinput.PriceInputScreen
import settings.input.SettingsInputScreen
import norvoto.NorvoToScreenWithViewModel

object PaymentDestinations {

    /**
     * hiltViewModel() resolves against the current view model store owner, which inside a
     * navigation graph is this back stack entry, so the view model is scoped to this destination;
     * the entry itself is also handed to IntroScreen.
     */
    val HOME_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        IntroScreen(hiltViewModel(), it)
    }

    val LOADING_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        DeviceInfoScreen()
    }

    val SUMMARY_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        PaymentSelectionScreen()
    }

    /**
     * The search callback is an empty lambda, so a search click on this destination has no effect.
     */
    val PIN_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        CatalogScreen(onSearchClicked = { })
    }
    val OTP_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        CatalogSearchScreen()
    }

    val HELP_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        NorvoToScreenWithViewModel()
    }

    /**
     * From here through HISTORY_SCREEN, and in WALLET_SCREEN, the error is fixed in code, so the
     * destination shows the same failure whatever arguments its entry carries.
     */
    val SETTINGS_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(PaymentError.VariableSymbolInvalid)
    }

    val ABOUT_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(ServerError)
    }

    val LOGIN_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(UnknownError)
    }

    /**
     * The underscore states that the entry is deliberately unused.
     */
    val CONFIRMATION_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = { _ ->
        SettingsInputScreen()
    }

    val CARDS_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(NativeProtocolCommunicationFailed)
    }

    val TRANSACTIONS_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(OutOfPaperError)
    }

    val RECEIPT_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(BillAlreadyPaid)
    }

    val INVOICE_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(DocumentError.Failed)
    }

    val REFUND_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(DocumentError.Invalid)
    }

    val STATUS_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(DocumentError.IbanValidationFailed)
    }

    val HISTORY_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(DocumentError.GetDocumentFailed)
    }

    /**
     * toRoute decodes this entry's arguments against PaymentRoute.Checkout, so this content
     * belongs only on a destination registered with that route type. Its three fields are passed
     * to CheckoutScreen unchanged.
     */
    val PAYMENT_DETAIL_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =  { navEntry ->
        val paymentRoute = navEntry.toRoute<PaymentRoute.Checkout>()
        CheckoutScreen(
            paymentRoute.billId.value,
            paymentRoute.quantityControlsEnabled,
            paymentRoute.allowMultipleBillItems
        )
    }

    /**
     * FailureScreen is called without an error argument, unlike the other failure destinations.
     */
    val ERROR_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen()
    }

    val WALLET_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        FailureScreen(PrintDocumentCopyFailed)
    }

    /**
     * The success screen's callback is an empty lambda, so whatever action it reports does nothing
     * here.
     */
    val PROFILE_SCREEN: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        PaymentSuccessScreen { }
    }

    /**
     * No AnimatedContentScope receiver, because dialog destinations in Navigation Compose take
     * plain (NavBackStackEntry) content and are not animated through AnimatedContent; this value
     * therefore cannot be registered as a composable destination.
     */
    val DIALOG_SCREEN: @Composable (NavBackStackEntry) -> Unit = {
        InactivityDialog()
    }

    /**
     * Decodes PaymentRoute.PriceInput, so it must sit on a destination registered with that route
     * type. The two wrapped ids are unwrapped and passed by name, which keeps them from being
     * swapped: ids wrapping 7 for the article and 42 for the bill arrive as articleId = 7 and
     * billId = 42.
     */
    val PAYMENT_AMOUNT_SCREEN: @Composable (AnimatedContentScope.(entry: NavBackStackEntry) -> Unit) = { navEntry ->
        val route = navEntry.toRoute<PaymentRoute.PriceInput>()
        PriceInputScreen(
            articleId = route.articleId.value,
            billId = route.billId.value,
            allowMultipleBillItems = route.allowMultipleBillItems
        )
    }
}
