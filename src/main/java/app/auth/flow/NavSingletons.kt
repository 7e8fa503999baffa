/*
 * Holds one shared route-content lambda that ignores its animation scope and back-stack entry and
 * shows LoginScreen.
 */
package app.auth.flow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object NavSingletons {
    @JvmField
    val routeContentLambda: @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit = { _, _ ->
        LoginScreen()
    }
}
