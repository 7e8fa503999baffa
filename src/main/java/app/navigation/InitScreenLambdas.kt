/*
 * Navigation destination bodies matching the content signature of navigation composables; each
 * ignores its back-stack entry and draws one fixed screen: initialization, device pairing or
 * retry.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import pairdevice.PairDevicesScreen
import pairdevice.RetryScreen

internal object InitScreenLambdas {

    val initScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        InitScreenContent()
    }
    val syncScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PairDevicesScreen()
    }
    val errorScreenLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RetryScreen()
    }
}
