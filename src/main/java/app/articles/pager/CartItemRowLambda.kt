/*
 * Holds five values so a composition can call PaymentBar later; invoking passes them through
 * unchanged and in the same order.
 */
package app.articles.pager

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class CartItemRowLambda(
    val isLoading: Boolean,
    val onLoadingCancel: () -> Unit,
    val onResult: () -> Unit,
    val isGuest: Modifier,
    val viewModel: PaddingValues
) {
    @Composable
    operator fun invoke() {
        PaymentBar(isLoading, onLoadingCancel, onResult, isGuest, viewModel)
    }
}
