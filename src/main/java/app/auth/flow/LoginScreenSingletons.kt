/*
 * Holds one shared top-bar composable that shows the network status indicator, passed as the same
 * instance on each use.
 */
package app.auth.flow

import androidx.compose.runtime.Composable
import connectivity.viewmodel.NetworkStatusIconFromViewModel as StatusIndicator

object LoginScreenSingletons {
    @JvmField
    val contentLambda: @Composable (() -> Unit) = {
        StatusIndicator()
    }
}
