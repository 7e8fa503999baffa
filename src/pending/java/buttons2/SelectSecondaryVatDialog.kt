package buttons2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.lifecycle.viewModelScope
import app.bill.BillItemId
import app.common.format.NumberFormatter
import app.kiosk.components.SelectableCard
import app.kiosk.dialog.AppDialog
import app.kiosk.theme.LocalExtendedColors
import app.kiosk.theme.LocalExtendedTypography
import app.kiosk.theme.LocalSpacing
import app.provider.articles.ArticleId
import kotlinx.coroutines.launch
import vat.VatGroup

@Composable
fun VatGroupRow(
    title: String,
    vatRate: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val spacing = LocalSpacing.current.medium
    val color = LocalExtendedColors.current.primary

    SelectableCard(
        color = color,
        onClick = onClick,
        modifier = modifier,
        isSelected = isSelected,
        padding = spacing
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.materialTypography.f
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
fun SelectSecondaryVatContent(
    state: SelectSecondaryVatUiState.Data,
    onVatSelected: (VatGroup) -> Unit,
) {
    AppDialog(
        title = { Text(text = stringResource(R.string.select_vat_title)) },
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
            ) {
                // Equal weights split the row width evenly between the two cards.
                VatGroupRow(
                    title = stringResource(R.string.vat_primary),
                    vatRate = "${NumberFormatter.format(state.primaryVat.vatGroup.rate, true)}%",
                    isSelected = state.primaryVat.isSelected,
                    onClick = { onVatSelected(state.primaryVat.vatGroup) },
                    modifier = Modifier.weight(1f)
                )

                VatGroupRow(
                    title = stringResource(R.string.vat_secondary),
                    vatRate = "${NumberFormatter.format(state.secondaryVat.vatGroup.rate, true)}%",
                    isSelected = state.secondaryVat.isSelected,
                    onClick = { onVatSelected(state.secondaryVat.vatGroup) },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    )
}

/**
 * Shows the primary and secondary VAT groups as two cards. It renders nothing until the state is
 * Data, and it dismisses itself on Failure.
 */
@Composable
fun SelectSecondaryVatDialog(
    articleId: ArticleId? = null,
    billItemId: BillItemId? = null,
    onVatSelected: (VatGroup) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // The ViewModel is keyed only by the article id, so each article gets its own instance. All
    // calls without an article share the key "null".
    val viewModel = hiltViewModel<SelectSecondaryVatViewModel, SelectSecondaryVatViewModel.ViewModelFactory>(
        key = articleId.toString()
    ) { factory ->
        factory.create(articleId?.value, billItemId?.value)
    }

    val state: SelectSecondaryVatUiState by viewModel.state.collectAsStateWithLifecycle()

    if (state is SelectSecondaryVatUiState.Data) {
        // The delegated state cannot be smart-cast, hence the explicit cast.
        SelectSecondaryVatContent(
            state = state as SelectSecondaryVatUiState.Data,
            onVatSelected = { vatGroup ->
                onVatSelected(vatGroup)
                if (viewModel.articleId != null) {
                    // The caller is always notified first; the VAT is only persisted when the
                    // ViewModel holds an article id. Running in viewModelScope lets the write
                    // outlive this composable leaving composition.
                    viewModel.viewModelScope.launch {
                        viewModel.setArticle.setArticleVat(viewModel.articleId, vatGroup.vatGroupId)
                        // Emitted only after setArticleVat returns without throwing.
                        viewModel.events.emit(CancelEvents.OnVatSelected)
                    }
                }
            }
        )
    }

    // Close the dialog once loading the VAT groups has failed
    LaunchedEffect(state) {
        // The effect restarts on each new state value, so reaching Failure triggers onDismiss
        // once.
        if (state is SelectSecondaryVatUiState.Failure) {
            onDismiss()
        }
    }
}
