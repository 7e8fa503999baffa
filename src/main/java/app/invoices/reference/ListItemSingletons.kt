/*
 * Supplies the content lambdas for the invoice list's fixed rows: the top spacer and the prepend
 * and append loading rows, which both render the same Header.
 */
package app.invoices.reference

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.PreviewDefaultSpacing
import app.ui.components3.Header

@PublishedApi
internal object ListItemSingletons {
    inline val smallSpacerItem: @Composable LazyItemScope.() -> Unit
        get() = {
            PreviewDefaultSpacing()
        }

    inline val prependLoadingItem: @Composable LazyItemScope.() -> Unit
        get() = {
            Header()
        }

    inline val appendLoadingItem: @Composable LazyItemScope.() -> Unit
        get() = {
            Header()
        }
}
