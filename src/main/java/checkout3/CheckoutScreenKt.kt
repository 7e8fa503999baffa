/*
 * Renders a checkout screen from a CheckoutUiState and turns user gestures into CheckoutAction
 * values passed to a single onAction callback. The stateless overload draws the bill item list and
 * the total. Below them it shows either the payment options or the add and continue buttons, plus
 * a payment overlay and at most one confirmation dialog. The stateful overload gets a
 * CheckoutViewModel keyed by the bill id, observes the lifecycle and collects uiState. It feeds
 * that state to the stateless overload and routes actions back to viewModel.onAction. It also
 * starts the kiosk cash flow when a cash amount is present and shows a loading overlay while
 * loading.
 */
package checkout3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bills.ui3.TextButtonWithIcon as BillButtons
import app.bills.ui3.textButton as TextButton
import app.catalog.scroll.AnimatedScrollActionButton
import app.catalog.scroll.ScrollDirection
import checkout.ui2.CheckoutUiState
import app.compose.ObserveLifecycle as LifecycleObserverEffect
import app.dialogs.ConfirmDialog
import app.dimens.LocalSpacing
import app.navigation.CheckoutDestination
import app.ui.components3.LoadingIndicator as LoadingOverlay
import app.common.presentation.optionalPadding as flexiblePadding
import checkout3.ClearError as Dismiss
import kiosk.cash.showKioskCash
import app.payment.inactivity.Screen
import layout.overlayBackground
import layout.rememberOverlayModifier
import payment.ui.CheckoutBillItemRow
import payment.ui.PaymentOptionList
import payment.ui.TitleText
import payment.ui.TotalSection
import payment2.PaymentType
import res.ids.R
import terminal.PaymentTerminalOverlay

@Composable
fun CheckoutScreen(
    state: CheckoutUiState,
    onAction: (CheckoutAction) -> Unit,
    startInactivityTimer: () -> Unit,
) {
    // One list state is shared by the LazyColumn, the auto-scroll effect and both scroll buttons,
    // so they all act on the same scroll position.
    val listState = rememberLazyListState()
    // Keep the newest bill item in view whenever the items or the payment options change.
    LaunchedEffect(state.checkoutBillItems, state.paymentOptionsVisible) {
        // With an empty list the target index size - 1 would be -1, so scrolling is skipped; with
        // three items, for example, it animates to index 2.
        if (state.checkoutBillItems.isNotEmpty()) {
            listState.animateScrollToItem(state.checkoutBillItems.size - 1)
        }
    }
    // The back button is turned into NavigateBack, while inactivity calls startInactivityTimer
    // directly instead of going through onAction.
    Screen(
        onBackButtonClick = { onAction(CheckoutAction.NavigateBack) },
        onInactivity = startInactivityTimer,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitleText()
            Divider()
            // weight(1f) gives the list box only the height left after the fixed rows, so the
            // total and buttons keep their space; the two scroll buttons are laid over its top and
            // bottom edges.
            Box(Modifier.weight(1f)) {
                LazyColumn(
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
                ) {
                    // Increase and decrease actions are only sent when the row's billItemId is
                    // non-null; taps on rows without an id do nothing.
                    items(state.checkoutBillItems) { item ->
                        CheckoutBillItemRow(
                            item = item,
                            onIncreaseClick = {
                                item.billItemId?.let { onAction(CheckoutAction.OnIncreaseQuantityClick(it)) }
                            },
                            onDecreaseClick = {
                                item.billItemId?.let { onAction(CheckoutAction.OnDecreaseQuantityClick(it)) }
                            }
                        )
                    }
                }
                AnimatedScrollActionButton(
                    direction = ScrollDirection.Up,
                    listState = listState,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
                // The bottom padding lifts the down button 20 dp above the lower edge of the list
                // box.
                AnimatedScrollActionButton(
                    direction = ScrollDirection.Down,
                    listState = listState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    contentPadding = PaddingValues(bottom = 20.dp)
                )
            }
            Divider()
            // The total section is left out entirely while totalAmountToPay is null.
            state.totalAmountToPay?.let { TotalSection(it, Modifier.fillMaxWidth()) }
            Divider()
            Spacer(Modifier.height(64.dp))
            // When paymentOptionsVisible is set, picking an option sends OnPaymentOptionClick;
            // otherwise the add-item and continue buttons take its place.
            if (state.paymentOptionsVisible) {
                PaymentOptionList(state.paymentOptions, { option: PaymentType ->
                    onAction(CheckoutAction.OnPaymentOptionClick(option))
                }, Modifier)
            } else {
                Column(
                    modifier = Modifier.flexiblePadding(horizontal = LocalSpacing.current.medium),
                    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TextButton(
                        text = stringResource(id = R.string.checkout_add_item),
                        onClick = {
                            onAction(CheckoutAction.OnAddNewItemClick)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                    BillButtons(
                        text = stringResource(id = R.string.checkout_continue),
                        onClick = { onAction(CheckoutAction.OnContinueToPaymentSelectionClick) },
                        modifier = Modifier.fillMaxWidth(),
                        iconResId = R.drawable.ic_card
                    )
                }
            }
        }
    }
    // Cash shows a plain loading indicator, card and QR payments show the terminal overlay with a
    // matching icon, and any other value shows nothing.
    when (state.processingPayment) {
        PaymentType.PaymentMethod.CASH -> LoadingOverlay(Modifier.overlayBackground())
        PaymentType.PaymentMethod.CARD -> PaymentTerminalOverlay(R.drawable.ic_card, rememberOverlayModifier())
        PaymentType.PaymentMethod.QR_PAYMENT -> PaymentTerminalOverlay(R.drawable.ic_qr_payment, rememberOverlayModifier())
        else -> {}
    }
    // The remove-item dialog takes precedence, so the cancel-bill dialog only appears when no
    // billItemIdToRemove is set and at most one dialog shows; confirming passes the id and
    // dismissing sends ClearError, imported here as Dismiss.
    if (state.billItemIdToRemove != null) {
        ConfirmDialog.showDialog(
            title = stringResource(id = R.string.checkout_remove_title),
            description = stringResource(id = R.string.checkout_remove_message),
            confirmButtonText = stringResource(id = R.string.checkout_remove_confirm),
            cancelButtonText = stringResource(id = R.string.checkout_remove_dismiss),
            confirmButtonClick = { onAction(Confirm(state.billItemIdToRemove)) },
            cancelButtonClick = { onAction(Dismiss) }
        )
    } else if (state.removeBillDialogVisible) {
        // Dismissing this dialog sends HideLoading rather than a dedicated dismiss action.
        ConfirmDialog.showDialog(
            title = stringResource(id = R.string.checkout_cancel_title),
            description = stringResource(id = R.string.checkout_cancel_message),
            confirmButtonText = stringResource(id = R.string.checkout_cancel_confirm),
            cancelButtonText = stringResource(id = R.string.checkout_cancel_dismiss),
            confirmButtonClick = { onAction(ConfirmRemoveBillDialog) },
            cancelButtonClick = { onAction(HideLoading) }
        )
    }
}

@Composable
fun CheckoutScreen(
    billId: String,
    paymentOptionsVisible: Boolean,
    payImmediately: Boolean,
) {
    // The key comes from the bill id, so different bills get separate view model instances, and
    // the factory receives the id and both flags when an instance is created.
    val viewModel = hiltViewModel<CheckoutViewModel, CheckoutViewModel.CheckoutViewModelFactory>(
        key = CheckoutDestination.viewModelKey(billId)
    ) { factory -> factory.create(billId, paymentOptionsVisible, payImmediately) }
    LifecycleObserverEffect(viewModel, LocalLifecycleOwner.current)
    val context = LocalContext.current
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    CheckoutScreen(
        state = state,
        onAction = viewModel::onAction,
        startInactivityTimer = viewModel::startInactivityTimer,
    )
    // The cash flow is launched from composition whenever totalCashToPay is non-null, and its
    // outcome returns as OnCashPaymentResult.
    state.totalCashToPay?.let { amount ->
        showKioskCash(context, amount) { result ->
            viewModel.onAction(CheckoutAction.OnCashPaymentResult(result))
        }
    }
    // This overlay depends only on isLoading and is separate from the cash-processing overlay
    // chosen by processingPayment.
    if (state.isLoading) {
        LoadingOverlay()
    }
}
