/*
 * Holds two fixed lazy-list row lambdas, each showing Header, used as the prepend and append
 * loading rows.
 */
package app.paging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components3.Header

object LoadingItemLambdas {

    val prependLoading: @Composable LazyItemScope.() -> Unit = {
        Header()
    }

    val appendLoading: @Composable LazyItemScope.() -> Unit = {
        Header()
    }
}
