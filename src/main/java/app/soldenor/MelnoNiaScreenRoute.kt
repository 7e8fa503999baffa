/*
 * Renders the VAT choice from the view model's ui state, collected with lifecycle awareness so the
 * column redraws when the item header or the list of groups changes. Every card is built
 * unselected and with no long click, so a tap only hands its group to onVatClick.
 */
package app.soldenor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.format.FormatDoubleUseCase
import app.ui.selectable.SelectableCard
import overview.ui.OverviewItemSheet

/**
 * The bill item's VAT dialog: the item's header, then one card per VAT group valid now (its letter
 * and rate); a tap sets that group on the item and closes the dialog.
 */
@Composable
fun MelnoNiaScreenRoute(viewModel: UpdateVatViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val spacing = LocalSpacing.current
    Column(
        modifier = Modifier.padding(spacing.large),
        verticalArrangement = Arrangement.spacedBy(spacing.medium),
    ) {
        // The header comes first; its cancel calls only navigateUp, never onVatClick, so it leaves
        // the item's VAT group as it was.
        OverviewItemSheet(item = state.billItem, onCancel = viewModel::navigateUp)
        // An empty vatState draws no cards, leaving only the header.
        state.vatState.forEach { group ->
            SelectableCard(
                selected = false,
                onSelect = { viewModel.onVatClick(group) },
                modifier = Modifier.fillMaxWidth(),
                color = LocalExtendedColors.current.secondaryMediumEmphasis,
                onLongClick = null,
            ) {
                // The rate goes through FormatDoubleUseCase rather than toString, so its decimals
                // follow that formatter; two spaces keep the letter and rate apart on the centred
                // line.
                Text(
                    text = "${group.index.indexLabel()}  ${FormatDoubleUseCase.formatDouble(group.rate, true)} %",
                    modifier = Modifier.fillMaxWidth().padding(spacing.medium),
                    textAlign = TextAlign.Center,
                    style = LocalExtendedTypography.current.body4,
                )
            }
        }
    }
}
