package app.documents.depositswithdrawals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.components.PreviewDefaultSpacing
import app.ui.components3.Header

/**
 * Holds the list's fixed row contents as stored lambdas, so every recomposition passes the same
 * instances. Both loading rows render a Header, and the first row renders default spacing.
 */
object ItemLambdas {
    val smallSpacerItem: @Composable LazyItemScope.() -> Unit = {
        PreviewDefaultSpacing()
    }

    val prependLoadingItem: @Composable LazyItemScope.() -> Unit = {
        Header()
    }

    val appendLoadingItem: @Composable LazyItemScope.() -> Unit = {
        Header()
    }
}
