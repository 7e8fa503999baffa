package checkout.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.width
import app.billpayment.event.PaymentEvent
import app.dimens.DimensionTokens
import app.dimens.LocalExtendedColors
import app.infomessage.InfoMessageContent
import app.kiosk.theme.ExtendedColors
import app.kiosk.theme.ExtendedTypography
import app.rentevel.presentation.RenteVelUiState
import app.ui.navigation.BackButton
import checkout.model.CheckoutActions
import ui.infomessage.InfoMessageUiState

// The tablet checkout's theme values, as its first-commit layout names them.
internal val ExtendedColors.palette get() = material
internal val ExtendedColors.surfaceVariant: Color get() = surfaceSecondary
internal val DimensionTokens.spacing: Dp get() = screenPadding / 2
internal val DimensionTokens.padding: Dp get() = spacing
internal val DimensionTokens.headerHeight: Dp get() = topAppBarHeight
internal val ExtendedTypography.styles: ExtendedTypography get() = this
internal val ExtendedTypography.title: TextStyle get() = material.h6

internal object AppColors {
    val topAppBarBackground: Color @Composable get() = LocalExtendedColors.current.material.primary
}

/** The tablet top bar's preliminary-bill button sends its action to the view model's handler. */
internal typealias BackStackNavigator = RenteVelActionHandler

/** Whether the preliminary bill may be printed: the preliminary bill's state. */
internal typealias BaseCheckoutPresentation = RenteVelUiState

internal fun BackStackNavigator.openRenteVel() = NavigateBackAction(this)()

// The tablet top bar's buttons, each through the first commit's lambda that sends its event.
internal fun CheckoutActions.onNavigateUp() = CloseActionHandler(this)()

internal fun CheckoutActions.handleSaleAction() = ShowMainScreenAction(this)()

internal fun CheckoutActions.navigateBack() = ShowCompletedAction(this)()

internal fun CheckoutActions.showStatus() = ShowCheckoutErrorAction(this)()

/**
 * A top bar with a subtitle under its title: back, then the [actions] (called as the class they are: a class
 * can't stand for a composable function value).
 */
@Composable
internal fun TopAppBarExpanded(
    title: String,
    backgroundColor: Color,
    subtitle: String,
    onNavigationClick: () -> Unit,
    actions: TopAppBarExpandedContent,
) = TopAppBar(
    title = { Column { Text(title); Text(subtitle) } },
    navigationIcon = { BackButton(onNavigationClick) },
    backgroundColor = backgroundColor,
    actions = { actions(this) },
)

@Composable
internal fun RowScope.ExpandedScreenStartPane(content: CheckoutBottomContent) = Box(Modifier.weight(1f)) { content() }

@Composable
internal fun ExpandedScreenDivider() = Divider(Modifier.fillMaxHeight().width(1.dp))

@Composable
internal fun RowScope.ExpandedScreenEndPane(content: CheckoutListContent) = Box(Modifier.weight(1f)) { content() }

/** The checkout's info message in the end pane; its result goes to the view model. */
@Composable
internal fun InfoMessagesContent(infoMessageUiState: InfoMessageUiState?, actions: CheckoutActions) {
    infoMessageUiState?.let { InfoMessageContent(it, null) { result -> actions.onEvent(PaymentEvent.ShowInfoMessage(result)) } }
}
