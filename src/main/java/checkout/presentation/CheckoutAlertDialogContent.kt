/*
 * Builds the expanded checkout top bar with a payment title, a subtitle warning chosen by whether
 * bill payments exist, up navigation routed to the actions object, and trailing buttons handed to
 * TopAppBarExpandedContent with the same four collaborators.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.model.CheckoutActions

internal class CheckoutAlertDialogContent(
    private val navigator: BackStackNavigator,
    private val context: BaseCheckoutPresentation,
    private val actions: CheckoutActions,
    private val checkoutState: CheckoutExpandedScreenUiState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val title = stringResource(R.string.text_payment)
        // With at least one bill payment the subtitle warns that leaving resets them; with an
        // empty list it only asks whether the user is sure.
        val message = if (checkoutState.billPayments.isNotEmpty()) {
            stringResource(R.string.info_message_leave_screen_and_reset)
        } else {
            stringResource(R.string.info_message_are_you_sure_you_want_to_leave)
        }
        TopAppBarExpanded(
            title = title,
            backgroundColor = AppColors.topAppBarBackground,
            subtitle = message,
            onNavigationClick = actions::onNavigateUp,
            actions = TopAppBarExpandedContent(navigator, context, actions, checkoutState),
        )
    }
}
