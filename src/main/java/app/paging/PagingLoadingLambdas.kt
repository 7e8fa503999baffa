package app.paging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components3.Header

/**
 * Provides composable lambdas for loading state in a paging list.
 *
 * This object contains composable lambdas that display
 * loading indicators for prepend and append operations in a lazy list.
 */
object PagingLoadingLambdas {

    /**
     * Composable lambda that displays a loading item for prepend operation.
     *
     * Shown when prepending data to the list.
     */
    val prependLoading: @Composable LazyItemScope.() -> Unit = {
        Header()
    }

    /**
     * Composable lambda that displays a loading item for append operation.
     *
     * Shown when loading more data at the end of the list.
     */
    val appendLoading: @Composable LazyItemScope.() -> Unit = {
        Header()
    }
}
