package app.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cashier3.TopAppBar
import app.cashier3.showTitledScreen
import app.common.presentation.isTablet
import app.datepicker.ComposeComponents
import app.dimens.LocalAppColors
import app.dimens.LocalSpacing
import app.ui.components2.iconButton
import app.ui.deviceinfo.fillScreen
import app.ui.result.showResultDialog

@Composable
fun FillCustomerDataScreen(viewModel: FillCustomerDataViewModel = viewModel()) {
    // Until the flow emits, the screen renders this default state: an empty form with no dialog or
    // message.
    val uiState by viewModel.uiState.collectAsState(FillCustomerDataUiState())

    FillCustomerDataContent(
        uiState = uiState,
        onAction = viewModel::doAction,
    )
}

@Composable
fun FillCustomerDataContent(uiState: FillCustomerDataUiState, onAction: (FillCustomerDataAction) -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {

        Scaffold(
            topBar = {
                FillCustomerDataTopBar(
                    title = stringResource(R.string.setcustomerbeforepayment_heading),
                    onNavigateUp = { onAction(FillCustomerDataAction.NewCustomer) },
                ) {
                    AppBarContent(uiState, onAction)
                }
            },
            backgroundColor = LocalAppColors.current.colors.background,
            content = { paddingValues ->
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)) {
                    // Main content area
                    FillCustomerDataForm(
                        inputData = uiState.inputData,
                        onAction = onAction,
                    )
                }

                if (uiState.cancelFillCustomerDataDialogVisible) {
                    // Drawn after the form box inside the Scaffold content, so it appears over the
                    // form.
                    ComposeComponents.MessagePanel(
                        title = stringResource(R.string.cancelcustomer),
                        content = {
                            ComposeComponents.ConfirmDialogContent(
                                onCancel = { onAction(FillCustomerDataAction.CancelEvents) },
                                onConfirm = { onAction(FillCustomerDataAction.DepositEvent) },
                            )
                        },
                    )
                }

                showResultDialog(uiState.infoMessageUiState) {
                    // Every result goes back as an action, so the UI state alone decides when the
                    // message is shown again.
                    onAction(FillCustomerDataAction.InfoMessageResult(it))
                }
            }
        )
    }
}

@Composable
fun FillCustomerDataTopBar(
    title: String,
    onNavigateUp: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Both layouts get the same title, up callback and app bar content, so the bar's actions
    // appear on phones and tablets alike.
    if (isTablet()) {
        showTitledScreen(
            title = title,
            onNavigateUp = onNavigateUp,
            content = content,
        )
    } else {
        TopAppBar(
            title = title,
            content = content,
            navigationIcon = {
                iconButton(onNavigateUp, null, 0)
            }
        )
    }
}

@Composable
fun FillCustomerDataForm(
    inputData: FillCustomerDataInputData,
    onAction: (FillCustomerDataAction) -> Unit,
) {
    val spacing = LocalSpacing.current
    val focusManager = LocalFocusManager.current

    // The same count drives the grid and is passed to CustomerGridContent, so both agree on one
    // column for phones and two for tablets.
    val columnCount = if (isTablet()) 2 else 1
    LazyVerticalGrid(
        modifier = Modifier
            .fillMaxSize()
            .padding(spacing.medium)
            .fillScreen(),
        columns = GridCells.Fixed(columnCount),
        contentPadding = PaddingValues(spacing.medium),
        verticalArrangement = if (isTablet()) {
            Arrangement.spacedBy(spacing.medium)
        } else {
            Arrangement.spacedBy(spacing.small)
        },
        horizontalArrangement = Arrangement.spacedBy(spacing.medium),
    ) {
        // A single item spanning the whole line, so the form takes every column itself;
        // maxCurrentLineSpan equals columnCount here, for example 2 on a tablet.
        item(span = { GridItemSpan(maxCurrentLineSpan) }) {
            CustomerGridContent(columnCount = columnCount, inputData = inputData, onAction = onAction, focusManager = focusManager)
        }
    }
}
