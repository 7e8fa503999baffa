/*
 * Renders the secondary-action picker for a bill item. SecondaryActionScreen takes its view model
 * from Hilt and collects stateFlow. It passes the state, navigateUp and onActionClick into a
 * stateless content composable. That composable draws nothing until isScreenDataLoaded is true.
 * Once loaded, it shows a centred card with the item header sheet and one clickable card per
 * action, each labelled from the action's string resource.
 */
package sale.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import overview.ui.OverviewItemSheet
import app.common.presentation.optionalPadding
import app.ui.components2.card

@Composable
fun SecondaryActionScreen(viewModel: SelectBillItemSecondaryActionViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the content.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    SecondaryActionContent(
        state = state,
        onNavigateUp = viewModel::navigateUp,
        onActionClick = viewModel::onActionClick,
    )
}

@Composable
private fun SecondaryActionContent(
    state: SelectBillItemSecondaryActionUiState,
    onNavigateUp: () -> Unit,
    onActionClick: (SecondaryActionItem) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Content is shown only once the bill item and its actions are loaded
        if (state.isScreenDataLoaded) {
            Card {
                Column(
                    modifier = Modifier.optionalPadding(all = LocalSpacing.current.medium),
                    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                ) {
                    // Cancelling the header sheet calls the same navigateUp as leaving the screen.
                    OverviewItemSheet(item = state.saleItemHeader, onCancel = onNavigateUp)

                    Column(verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)) {
                        // Buttons appear in the order of secondaryActionItems, and each click
                        // reports its own action.
                        state.secondaryActionItems.forEach { action ->
                            card(
                                padding = LocalSpacing.current.medium,
                                onClick = { onActionClick(action) },
                                containerColor = LocalExtendedColors.current.material.surface,
                                content = { SecondaryActionLabel(action) }
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SecondaryActionLabel(secondaryActionItem: SecondaryActionItem) {
    // The title is looked up through stringResource for the current configuration, so it follows
    // the locale.
    val title = stringResource(secondaryActionItem.titleRes)

    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = LocalExtendedTypography.current.body3,
    )
}
