package app.billing.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

// Moves the map immediately by the dragged distance.
suspend fun snapMapBy(mapState: Animatable<Offset, AnimationVector2D>, pan: Offset) {
    // snapTo cancels any running animation, so a drag interrupts centring.
    mapState.snapTo(mapState.value + pan)
}
