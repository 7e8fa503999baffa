/*
 * Opens a price or quantity entry dialog for one article by getting an assisted-injected view
 * model and collecting its state, then draws the dialog host only once that state is non-null.
 */
package app.pricedialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import app.provider.articles.Article.ArticleId
import app.provider.articles.Barcode
import app.pricedialog.InputDialogViewModel.InputDialogViewModelFactory

@Composable
fun PriceDialog(
    articleId: Long,
    barcode: Barcode? = null,
    dialogType: InputKind,
    onConfirm: (Double) -> Unit,
    onCancel: () -> Unit
) {
    // A separate key for each article, barcode and kind keeps different dialogs in the same owner
    // from sharing one view model; a null barcode adds an empty segment.
    val uniqueKey = "${ArticleId(articleId)} + ${barcode?.barcodeId?.toString().orEmpty()} + $dialogType"

    // Throws "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" when no owner is present
    val viewModel = hiltViewModel<InputDialogViewModel, InputDialogViewModelFactory>(
        key = uniqueKey,
        creationCallback = { factory -> factory.create(articleId, barcode) }
    )

    val saleItem by viewModel.uiState.collectAsState()

    saleItem?.let { PriceDialogHost(it,dialogType,onConfirm,onCancel) }
}
