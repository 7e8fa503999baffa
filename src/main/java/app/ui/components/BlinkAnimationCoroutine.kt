/*
 * Suspends while the animatable blinks three times, each blink a 200 ms tween up to 0.3 and
 * another back down to 0.0, so about 1.2 seconds pass before onFinished runs.
 */
package app.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun blinkAnimationCoroutine(
    autoRepeat: Boolean,
    onFinished: () -> Unit,
    animatable: Animatable<Float, AnimationVector1D>
) {
    // With autoRepeat false the function returns at once, leaving the value as it was and never
    // calling onFinished.
    if (autoRepeat) {
        repeat(
            3
        ) {
            val animationSpec = tween<Float>(
                durationMillis = 200
            )
            animatable.animateTo(
                0.3f,
                animationSpec
            )
            val animationSpec2 = tween<Float>(
                durationMillis = 200
            )
            animatable.animateTo(
                0.0f,
                animationSpec2
            )
        }
        onFinished()
    }
}
