package sale.overview

import androidx.compose.material.AlertDialog
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.flow.filterNotNull
import ordersale.result.ArticleSelectResult
import pos.bill.action.BillAction
import app.marking.quantity.StateRenderer
import androidx.compose.ui.res.stringResource
import app.datepicker.MessagePanel
import app.infomessage.InfoMessageDialog
import app.ui.result.showResultDialog
import app.settings.dialog.DialogContent
import app.navigation3.LocalNavController
import navigation.Destination
import navigation.Navigator
import quasaria.BillIxviVexViewModel
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The sale route Overview: the sale screen, its states collected from the view model and its
 * delegates, and each action handed back to them. It hosts the sale graph's navigation: the routes
 * (checkout, customer selection, ...) that the view model and its delegates hand to [Navigator] are
 * navigated to; a [Destination] is the view model's own and is not a route, save its quantity confirmation
 * (the quantity dialog of the item).
 */
@Composable
internal fun OverviewScreen(
    viewModel: OverviewScreenViewModel = hiltViewModel(),
    billIxviVexViewModel: BillIxviVexViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val saleParkingUiState by viewModel.parking.uiState.collectAsStateWithLifecycle()
    val elreTroUiState by viewModel.elreTro.elreTroUiState.collectAsStateWithLifecycle()
    val markingOverviewUiState by viewModel.marking.uiState.collectAsStateWithLifecycle()
    val billIxviVexUiState by billIxviVexViewModel.uiState.collectAsStateWithLifecycle()
    val navController = LocalNavController.current
    LaunchedEffect(navController) {
        Navigator.requests.collect { request ->
            // A quantity past the item's limit opens the item's quantity dialog (the view model's confirmation screen).
            val destination = (request.destination as? Destination.QuantityConfirmation)?.let { SaleRoute.UpdateBillItemQuantity(it.billItemId) } ?: request.destination
            if (destination !is Destination) navController.navigate(destination, request.navOptions)
        }
    }
    val actionHandlerAdapter = remember(viewModel) { ActionHandlerAdapter(viewModel) }
    val stateDispatch = remember(viewModel) { StateDispatchReference(viewModel) }
    DisposableEffect(viewModel) {
        OnScreenOpenedAction(stateDispatch, actionHandlerAdapter)()
        onDispose { DispatchOrSignal(0, stateDispatch)() }
    }
    OverviewScreen(
        state = state,
        stateDispatch = stateDispatch,
        saleParkingUiState = saleParkingUiState,
        actionHandlerAdapter = actionHandlerAdapter,
        elreTroUiState = elreTroUiState,
        overviewActionHandler = remember(viewModel) { OverviewActionHandler(viewModel) },
        discountActionHandler = remember(viewModel) { DiscountActionHandler(viewModel) },
        markingOverviewUiState = markingOverviewUiState,
        saleEventHandler = remember(viewModel) { SaleEventHandler(viewModel) },
        billIxviVexUiState = billIxviVexUiState,
        taxActionHandler = remember(billIxviVexViewModel) { TaxActionHandler(billIxviVexViewModel) },
        onRetry = remember(viewModel) { OnRetryAction(viewModel) },
        onRefresh = remember(viewModel) { OnRefreshAction(viewModel) },
        onQuantityReset = remember(viewModel) { OnQuantityResetAction(viewModel) },
    )
    // The marking prompt that an add opened (quantity, weight, price, ...); its answer goes back to the view model.
    markingOverviewUiState.activeDialogType?.let { StateRenderer(it, viewModel::onOverviewAction) }
    // The article that the search screen hands back on this entry goes on the bill.
    val entry = LocalViewModelStoreOwner.current as? NavBackStackEntry
    LaunchedEffect(entry) {
        entry?.savedStateHandle?.getStateFlow<ArticleSelectResult?>("search_article_result_key", null)?.filterNotNull()?.collect {
            entry.savedStateHandle["search_article_result_key"] = null
            ResultLambda(viewModel)(it)
        }
    }
    // The view's message (ArgumentDataProcessor's checkout result, a typed code that names nothing): gone when its
    // countdown ends or it is dismissed.
    val viewMessage by viewModel.view.state.collectAsStateWithLifecycle()
    InfoMessageDialog(viewMessage) { viewModel.view.dismiss() }
    // The state's message (the refusals of the view model and its delegates), as the first commit's screens show theirs.
    showResultDialog(state.infoMessageUiState, remember(stateDispatch) { ItemSelectionHandler(stateDispatch) })
    // The removal that a bill row's remove button asks for: its confirm takes the item off the bill.
    state.removingBillItemName?.let { name ->
        AlertDialog(
            onDismissRequest = { stateDispatch(BillAction.CancelRemoveBillItemDialog) },
            title = { Text(stringResource(app.R.string.checkout_remove_title)) },
            text = { Text(stringResource(app.R.string.checkout_remove_message) + " " + name) },
            confirmButton = { TextButton({ stateDispatch(BillAction.ConfirmRemoveBillItemDialog) }) { Text(stringResource(app.R.string.checkout_remove_confirm)) } },
            dismissButton = { TextButton({ stateDispatch(BillAction.CancelRemoveBillItemDialog) }) { Text(stringResource(app.R.string.checkout_remove_dismiss)) } },
        )
    }
    // The unfinished-bill prompt: its confirm deletes the last unfinished bill, Keep opens it.
    if (state.isOpenUnfinishedBillPromptDisplayed) MessagePanel(stringResource(app.R.string.text_delete_bill_skeleton), title = stringResource(app.R.string.dialog_cancel_bill_alert),
        supportingContent = { DialogContent(0, OnCustomerClearAction(viewModel), OnDiscountResetAction(viewModel)) })
    // The sales locator number that locator mode asks for once an article is added.
    if (markingOverviewUiState.isAddLocatorNumberDialogDisplayed) {
        val handler = remember(viewModel) { SaleEventHandler(viewModel) }
        var number by remember { mutableStateOf(markingOverviewUiState.currentLocatorNumber.orEmpty()) }
        AlertDialog(
            onDismissRequest = OnSaleActionClick(handler),
            title = { Text(stringResource(app.R.string.locator_mode)) },
            text = { OutlinedTextField(number, { number = it }, label = { Text(stringResource(app.R.string.order_number)) }, singleLine = true) },
            confirmButton = { TextButton({ OnLocatorNumberEntered(handler)(number) }, enabled = number.isNotBlank()) { Text(stringResource(app.R.string.action_confirm)) } },
        )
    }
}
