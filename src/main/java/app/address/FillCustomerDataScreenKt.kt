/*
 * Draws the customer-data form screen. FillCustomerDataScreen collects the view model's state and
 * passes it, with the view model's onAction, to the stateless FillCustomerDataContent. State flows
 * down as FillCustomerDataUiState, and every user input goes back up only as a
 * FillCustomerDataAction through onAction. The content builds a Scaffold holding a top bar, the
 * form grid, an optional cancel confirmation panel and a result dialog. isTablet() picks the top
 * bar variant, the grid's column count and its vertical spacing.
 */
package app.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.topbar.TopAppBar
import app.cashier3.showTitledScreen
import app.common.presentation.isTablet
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel
import app.dimens.LocalExtendedColors as LocalAppColors
import app.dimens.LocalSpacing
import app.ui.components2.iconButton
import app.ui.deviceinfo.fillScreen
import app.ui.result.showResultDialog

@Composable
fun FillCustomerDataScreen(viewModel: FillCustomerDataViewModel = hiltViewModel()) {
    // Until the flow emits, the default FillCustomerDataUiState() is used, so the first frame
    // shows an empty form with no panel or message.
    val uiState by viewModel.state.collectAsState(FillCustomerDataUiState())

    FillCustomerDataContent(
        uiState = uiState,
        onAction = viewModel::onAction,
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
                    onNavigateUp = { onAction(FillCustomerDataAction.NavigateUp) },
                ) {
                    // AppBarContent returns a RowScope extension lambda; invoking it with this
                    // places its actions inside the top bar's row.
                    AppBarContent(uiState, onAction)(this)
                }
            },
            backgroundColor = LocalAppColors.current.material.background,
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
                    // Shown only while cancelFillCustomerDataDialogVisible is true. Both buttons
                    // only send actions, so the panel goes away only when a new state arrives with
                    // the flag set to false.
                    MessagePanel(
                        text = stringResource(R.string.cancelcustomer),
                        title = "",
                        supportingContent = {
                            ConfirmDialogContent(
                                onCancel = { onAction(CancelNavigateUp) },
                                onConfirm = { onAction(ConfirmNavigateUp) },
                            )
                        },
                    )
                }

                showResultDialog(uiState.infoMessageUiState) {
                    // The dialog's outcome is wrapped in InfoMessageResult, so the view model
                    // receives it through the same onAction channel as every other input.
                    onAction(FillCustomerDataAction.InfoMessageResult(it))
                }
            }
        )
    }
}

/**
 * content takes a RowScope receiver, so the same action slot can be handed to either bar variant
 * below.
 */
@Composable
fun FillCustomerDataTopBar(
    title: String,
    onNavigateUp: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // On a tablet, onNavigateUp is passed as navOptions; otherwise TopAppBar draws an icon button
    // that calls it directly.
    if (isTablet()) {
        showTitledScreen(
            title = title,
            navOptions = onNavigateUp,
            content = content,
        )
    } else {
        TopAppBar(
            title = title,
            actions = content,
            navigationIcon = {
                iconButton(onNavigateUp)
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

    // For example, a tablet gets 2 columns with medium vertical gaps, and any other device gets 1
    // column with small gaps.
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
        // The form adds its fields as the grid's items; the first and the last span every column
        // (columnCount, for example 2 on a tablet).
        CustomerGridContent(columns = columnCount, state = inputData, onSelect = onAction, focusManager = focusManager)(this)
    }
}
