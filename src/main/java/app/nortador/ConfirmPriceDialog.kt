/*
 * Composables for a confirmation dialog. showArticlePriceDialog gets a view model for one article,
 * collects its price text with the lifecycle and passes it to showMessageDialog. showMessageDialog
 * inserts that text into a formatted string inside a MessagePanel with cancel and confirm buttons.
 */
package app.nortador

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.datepicker.DefaultConfirmDialog
import app.datepicker.MessagePanel
import app.nortador.ConfirmArticlePriceViewModel.ConfirmArticlePriceViewModelFactory
import app.provider.articles.Article

@Composable
fun showMessageDialog(
    message: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The message fills the argument of the timeout confirmation string; an empty message still
    // renders the rest of the text.
    MessagePanel(
        text = stringResource(R.string.dialog_confirm_user_transaction_timeout, message),
        title = stringResource(R.string.dialog_cancel_confirm_title),
        supportingContent = {
            DefaultConfirmDialog(onCancel, onConfirm)
        },
    )
}

@Composable
fun showArticlePriceDialog(
    articleId: Long,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Keying by the ArticleId string gives each article id its own view model within the owner, so
    // a different id never reuses one built for another.
    val confirmArticlePriceViewModel =
        hiltViewModel<ConfirmArticlePriceViewModel, ConfirmArticlePriceViewModelFactory>(
            key = Article.ArticleId(articleId).toString(),
            creationCallback = { factory -> factory.createViewModel(articleId) },
        )

    // Empty until the price loads, so the dialog first renders with an empty price argument.
    val articlePrice by confirmArticlePriceViewModel.priceText.collectAsStateWithLifecycle()
    showMessageDialog(
        message = articlePrice,
        onCancel = onCancel,
        onConfirm = onConfirm,
    )
}
