/*
 * Animates a float Animatable to full scale 1 when expanded, and to 0.8 otherwise, using the
 * supplied spec.
 */
package snackbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class AnimatedScaleCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val expanded: Boolean,
    private val animationSpec: AnimationSpec<Float>
) {
    /**
     * Suspends until the animation ends, or until a newer animateTo on the same Animatable cancels
     * it.
     */
    suspend fun CoroutineScope.invoke() {
        animatable.animateTo(
            targetValue = if (expanded) 1f else 0.8f,
            animationSpec = animationSpec
        )
    }
}
