package app.velritra.ui

import androidx.compose.runtime.Composable

/** The title of the join panel (the label that ComposeSingletons holds). */
@Composable
fun JoinScreen() {
    ComposeSingletons.joinScreenLambda()
}
