/*
 * Draws caller content and overlays a result dialog that reports a validation error. The error is
 * mapped to a string resource by its type, and the dialog's result goes back to the caller
 * together with that same error, so the caller knows which problem the user answered.
 */
package app.discount.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.result.showResultDialog
import common.model.ValidationError
import ui.common.SnackbarResult
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource
import ui.common.ActionVariant
import validation.ArticleError
import validation.DiscountError
import app.lookup.LookupResult

internal object DiscountSelector {
    @Composable
    fun Content(
        error: ValidationError?,
        onResult: (SnackbarResult, ValidationError?) -> Unit,
        contentAlignment: Alignment,
        content: @Composable () -> Unit,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = contentAlignment
        ) {
            // The content is drawn first so the dialog sits above it inside the full-size box.
            content()
            // Article, discount and lookup errors map case by case to a message, and both
            // NotGreaterThanZero cases and both OutOfRange cases share one string. A null error or
            // any other error type yields a null message.
            val message: (Int?) = when (error) {
                is ArticleError -> {
                    when (error) {
                        ArticleError.NettoArticle -> R.string.article_is_netto_article
                        ArticleError.NotGreaterThanZero -> R.string.discount_is_not_greater_than_zero
                        ArticleError.OutOfRange -> R.string.discount_is_out_of_range
                        ArticleError.GreaterThanPrice -> R.string.article_discounted_price_is_greater_than_old_one
                        ArticleError.ReturnedItem -> R.string.article_is_returned_item
                    }
                }

                is DiscountError -> {
                    when (error) {
                        DiscountError.GreaterThanTotalSum -> R.string.discount_is_greater_than_total_sum
                        DiscountError.NotGreaterThanZero -> R.string.discount_is_not_greater_than_zero
                        DiscountError.OutOfRange -> R.string.discount_is_out_of_range
                        DiscountError.ReturnedItems -> R.string.discount_is_not_applicable_to_returns
                    }
                }

                is LookupResult -> {
                    // NotFound is the only LookupResult case this exhaustive when has to cover.
                    when (error) {
                        LookupResult.NotFound -> R.string.article_not_found
                    }
                }

                else -> null
            }
            // The dialog is requested on every composition, even when the message is null, and the
            // null is passed on unchanged. When a message exists, it uses the default two-action
            // variant.
            showResultDialog(
                infoMessage = message?.let {
                    InfoMessageUiState(
                        message = StringResource(
                            resId = it
                        ),
                        type = ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant
                    )
                },
                onResult = {
                    onResult(it, error)
                }
            )
        }
    }
}
