package app.common.progress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.presentation.optionalPadding
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import androidx.compose.animation.core.LinearEasing

/**
 * Displays a circular progress indicator that animates from full to empty over a specified duration.
 *
 * The progress bar starts full (100%) when first displayed, then after a delay animates to empty (0%)
 * over the specified duration. When the animation completes, the onAnimationFinished callback is invoked.
 *
 * @param modifier Modifier for layout customization (applied to the container Box).
 * @param delayMillis Delay in milliseconds before starting the animation (default 150ms).
 * @param durationMillis Animation duration in milliseconds.
 * @param onAnimationFinished Callback invoked when the progress animation completes.
 */
@Composable
fun CountdownCircularProgressBar(
    modifier: Modifier = Modifier,
    delayMillis: Int = 150,
    durationMillis: Long,
    onAnimationFinished: () -> Unit,
) {
    // The value starts false so the first target is 1f. animateFloatAsState begins at its first
    // target, so the bar appears full without animating.
    val isViewAppeared: MutableState<Boolean> = remember { mutableStateOf(false) }

    val animatedProgress by animateFloatAsState(
        targetValue = if (isViewAppeared.value) 0f else 1f,
        animationSpec =
            tween(
                durationMillis = durationMillis.toInt(),
                delayMillis = delayMillis,
                easing = LinearEasing,
            ),
        label = "progress",
        finishedListener = remember(onAnimationFinished) { { onAnimationFinished() } },
    )

    Box(
        modifier = modifier.optionalPadding(all = LocalSpacing.current.medium),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            progress = animatedProgress.coerceIn(0f, 1f),
            modifier = Modifier.size(32.dp),
            color = LocalExtendedColors.current.success,
            strokeWidth = 4.dp,
        )
    }

    // Setting the flag after the first composition changes the target to 0f and starts the
    // countdown. A Unit key runs this once per entry into composition, so recompositions do not
    // restart it.
    LaunchedEffect(Unit) {
        isViewAppeared.value = true
    }
}
