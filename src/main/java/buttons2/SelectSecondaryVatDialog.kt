/*
 * Shows a dialog in which the user picks either the primary or the secondary VAT group.
 * SelectSecondaryVatDialog gets its ViewModel through Hilt and collects its UI state. It draws
 * SelectSecondaryVatContent only once that state is Data, and a Failure state dismisses the dialog
 * instead. The content lays out two VatGroupRow cards side by side and passes the VatGroup of the
 * tapped card back up. There the caller's callback runs, and when a bill item id is present the
 * ViewModel also receives the choice.
 */
package buttons2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bill.BillItem.BillItemId
import app.format.FormatDoubleUseCase as NumberFormatter
import app.ui.selectable.SelectableCard
import app.ui.dialogs.AppDialog
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.provider.articles.Article.ArticleId
import vat.VatGroup

/**
 * A selectable card with a centred title above the formatted rate. Long clicks are turned off by
 * passing null, and the card is tinted with the theme's primary colour.
 */
@Composable
fun VatGroupRow(
    title: String,
    vatRate: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val spacing = LocalSpacing.current.medium
    val color = LocalExtendedColors.current.material.primary

    SelectableCard(
        color = color,
        onSelect = onClick,
        modifier = modifier,
        selected = isSelected,
        onLongClick = null,
    ) {
        // fillMaxWidth lets both centred texts span the whole card, so they stay centred within
        // the weighted width the card is given.
        Column(
            modifier = Modifier.fillMaxWidth().padding(spacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.material.h6
            )

            Text(
                text = vatRate,
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.body4
            )
        }
    }
}

@Composable
internal fun SelectSecondaryVatContent(
    state: SelectSecondaryVatUiState.Data,
    onVatSelected: (VatGroup) -> Unit,
) {
    AppDialog(
        title = { Text(text = stringResource(R.string.select_vat_title)) },
        buttons = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
            ) {
                // Each rate is formatted by NumberFormatter and a percent sign is appended. Both
                // cards get weight 1f, so they split the row width equally whatever their text
                // lengths.
                VatGroupRow(
                    title = stringResource(R.string.vat_primary),
                    vatRate = "${NumberFormatter.formatDouble(state.primaryVat.vatGroup.rate, true)}%",
                    isSelected = state.primaryVat.isSelected,
                    onClick = { onVatSelected(state.primaryVat.vatGroup) },
                    modifier = Modifier.weight(1f)
                )

                VatGroupRow(
                    title = stringResource(R.string.vat_secondary),
                    vatRate = "${NumberFormatter.formatDouble(state.secondaryVat.vatGroup.rate, true)}%",
                    isSelected = state.secondaryVat.isSelected,
                    onClick = { onVatSelected(state.secondaryVat.vatGroup) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    )
}

@Composable
internal fun SelectSecondaryVatDialog(
    articleId: ArticleId? = null,
    billItemId: BillItemId? = null,
    onVatSelected: (VatGroup) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The ViewModel is keyed by the article id and the bill item id, so each pair gets its own
    // instance. All calls without either share the key "null:null".
    val viewModel = hiltViewModel<SelectSecondaryVatViewModel, SelectSecondaryVatViewModel.ViewModelFactory>(
        key = "$articleId:$billItemId"
    ) { factory ->
        factory.create(articleId?.value, billItemId?.value)
    }

    // Collection pauses while the lifecycle is below STARTED, so new states are only picked up
    // while the screen is at least started.
    val state: SelectSecondaryVatUiState by viewModel.uiState.collectAsStateWithLifecycle()

    // A delegated property cannot be smart cast, hence the explicit cast below. While the state is
    // Loading, nothing is drawn at all.
    if (state is SelectSecondaryVatUiState.Data) {
        SelectSecondaryVatContent(
            state = state as SelectSecondaryVatUiState.Data,
            onVatSelected = { vatGroup ->
                onVatSelected(vatGroup)
                if (viewModel.hasBillItemId) {
                    // The caller is always notified first; the VAT is only persisted when the
                    // ViewModel holds a bill item id. Running in viewModelScope lets the write
                    // outlive this composable leaving composition.
                    viewModel.onVatSelected(vatGroup)
                }
            }
        )
    }

    // Close the dialog once loading the VAT groups has failed
    LaunchedEffect(state) {
        // The effect restarts whenever state changes, so onDismiss runs once on each move into
        // Failure rather than on every recomposition.
        if (state is SelectSecondaryVatUiState.Failure) {
            onDismiss()
        }
    }
}
