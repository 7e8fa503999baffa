package gallatro

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import app.datepicker.MessageDialog.showMessageDialog
import app.indicator.NumberInput
import app.dimens.LocalExtendedColors
import app.ui.components.LabeledValueRow
import app.ui.components3.Toolbar
import app.ui.result.showResultDialog

/**
 * The cash-count screen: its top bar (up, print and, on a tablet, the drawer), the counted coins over the
 * scaffold's content, the progress while it prints, and the error and result messages.
 */
@Composable
fun ScreenScaffold(state: GallaTroScreenUiState, onAction: (GallaTroScreenAction) -> Unit) {
    Scaffold(topBar = { GallaTroTopBar(NavigateUpHandler(onAction), PrintHandler(onAction), OpenDrawerHandler(onAction)) }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) { GallaTroContent(state, onAction) }
    }
    if (state.isLoading) Toolbar()
    state.errorMessage?.let { showMessageDialog(it.render(), onClose = CloseErrorDialogHandler(onAction)) }
    state.infoMessageUiState?.let { showResultDialog(infoMessage = it, onResult = InfoMessageResultHandler(onAction)) }
}

/** The counted total beside the drawer's cash balance, and their difference. */
@Composable
fun TransferSheetContent(state: GallaTroScreenUiState) {
    Column(Modifier.fillMaxWidth()) {
        LabeledValueRow(R.string.closure_report_current_balance, state.currentBalance)
        LabeledValueRow(R.string.closure_report_drawer_balance, state.drawerBalance)
        LabeledValueRow(R.string.closure_report_difference, state.diffBalance)
    }
}

/** One row a coin: its value, the counted number and their sum; the selected coin in bold. */
@Composable
fun renderGallaTroColumns(state: GallaTroScreenUiState, cardHeight: Dp, bottomPadding: Dp, onCoinValueClick: (Double) -> Unit) {
    LazyColumn(Modifier.fillMaxWidth().padding(bottom = bottomPadding)) {
        items(state.items) { item ->
            val weight = if (item == state.currentlySelectedItem) FontWeight.Bold else FontWeight.Normal
            Row(
                Modifier.fillMaxWidth().clickable { onCoinValueClick(item.coinValue) },
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(item.coinValue.toString(), fontWeight = weight)
                Text(item.count.toString(), fontWeight = weight)
                Text(item.sum, fontWeight = weight)
            }
        }
    }
}

/** The keypad for the number of the selected coin; done sends the whole number entered. */
@Composable
fun CoinCountKeyboard(label: String, count: Int, enabled: Boolean, onInput: (Int) -> Unit, modifier: Modifier) {
    NumberInput(
        onConfirm = { onInput(it.toInt()) },
        modifier = modifier,
        value = count.toString(),
        label = label,
        backgroundColor = LocalExtendedColors.current.backgroundSecondary,
        enabled = enabled,
    )
}
