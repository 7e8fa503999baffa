/*
 * Builds the cancel-bill screen. Its title, tint, message and confirm action are chosen from the
 * sale mode, then passed with the expanded top app bar content to showTitledScreen. cancelEvents
 * feeds both the cancel lambda and the app bar's dispatch.
 */
package sale.overview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.catalog2.OverviewScreenContainerUiState
import app.cashier3.showTitledScreen
import app.sale.parking.SaleParkingUiState
import app.sale.presentation.ColorPalette
import app.catalog2.SaleMode
import app.common.presentation.AppColors
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState

@Composable
internal fun RemoveBillDialogContent(
    saleType: SaleMode,
    uiState: OverviewScreenContainerUiState,
    onConfirm: () -> Unit,
    cancelEvents: StateDispatchReference,
    billIxviVexUiState: BillIxviVexUiState,
    taxActionHandler: TaxActionHandler,
    saleParkingUiState: SaleParkingUiState,
    actionHandler: ActionHandlerAdapter,
    elreTroUiState: ElreTroUiState,
    overviewActionHandler: OverviewActionHandler,
) {
    // Each SaleMode has its own title and color. The when is exhaustive, so adding a mode requires
    // a case here. For example, SALE_RETURN yields the return alert text with tint02.
    val (title, color) = when (saleType) {
        SaleMode.SALE -> stringResource(R.string.dialog_cancel_bill_alert) to ColorPalette.tint01
        SaleMode.SALE_BILL_SPLITTING -> stringResource(R.string.dialog_cancel_bill_split_warning) to ColorPalette.tint03
        SaleMode.SALE_RETURN -> stringResource(R.string.dialog_cancel_bill_return_alert) to ColorPalette.tint02
        SaleMode.BILL_PRELIMINARY_LOCKED -> stringResource(R.string.bill_preliminary_locked_cancel) to AppColors.tertiaryColor
        SaleMode.PARAGON -> stringResource(R.string.paragon) to ColorPalette.tint05
        SaleMode.CHECKOUT -> stringResource(R.string.dialog_cancel_bill_checkout_alert) to ColorPalette.tint06
    }

    // PARAGON and CHECKOUT pass null instead of onConfirm. The other four modes pass the caller's
    // onConfirm unchanged.
    val onConfirmAction = when (saleType) {
        SaleMode.SALE,
        SaleMode.SALE_BILL_SPLITTING,
        SaleMode.SALE_RETURN,
        SaleMode.BILL_PRELIMINARY_LOCKED,
            -> onConfirm

        SaleMode.PARAGON,
        SaleMode.CHECKOUT,
            -> null
    }

    // The message wording changes for a bill made from a paragon.
    val text = if (saleType == SaleMode.PARAGON) {
        stringResource(R.string.text_delete_bill_using_paragon_skeleton)
    } else {
        stringResource(R.string.text_delete_bill_skeleton)
    }

    // The mode-specific values go to the parameters named title, effectiveDirection, view and
    // navDeepLinks. navOptions gets the lambda built from cancelEvents by clearSelectionLambda.
    showTitledScreen(
        title = title,
        effectiveDirection = color,
        view = text,
        navOptions = clearSelectionLambda(cancelEvents),
        navDeepLinks = onConfirmAction,
        content = {
            OverviewScreenTopAppBarExpandedContent(
                state = uiState,
                stateDispatch = cancelEvents,
                saleParkingUiState = saleParkingUiState,
                billIxviVexUiState = billIxviVexUiState,
                elreTroUiState = elreTroUiState,
                actionHandlerAdapter = actionHandler,
                overviewActionHandler = overviewActionHandler,
                taxActionHandler = taxActionHandler,
            )
        },
    )
}
