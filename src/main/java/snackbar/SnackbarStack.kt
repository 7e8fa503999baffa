/*
 * Draws the current snackbar with a fade-and-scale crossfade, keeping an outgoing one on screen
 * until its fade-out ends. A remembered ItemHolder stores the current key, the item list and the
 * recompose scope. A change of current rebuilds the list from the old keys plus the new one, and
 * each item animates toward shown or hidden; a finished fade removes items no longer current and
 * invalidates the scope so they stop being drawn.
 */
package snackbar

import androidx.compose.material.SnackbarDuration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.AccessibilityManager
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.dismiss
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics

@Composable
fun SnackbarStack(
    current: SnackbarData?,
    modifier: Modifier,
    content: @Composable (SnackbarData) -> Unit,
) {
    val items = remember {
        ItemHolder<SnackbarData?>()
    }

    items.recomposeScope = currentRecomposeScope

    if (current != items.lock) {
        items.lock = current
        // Old keys are kept so their items can fade out; when A is replaced by B the list becomes
        // A then B, drawn in that order with B on top.
        val keys = items.items.map { it.key }.toMutableList()
        if (!keys.contains(current)) {
            keys.add(current)
        }
        items.items.clear()
        // A null key (no snackbar shown) never gets an item of its own
        for (c in keys.filterNotNull()) {
            // Timing example: the entering item waits 75 ms while the other fades out over 75 ms,
            // then fades in over 150 ms; a lone item starts at once.
            items.items.add(
                TransitionItem<SnackbarData?>(
                    key = c,
                    transition = {
                        val isVisible = c == current
                        val duration = if (isVisible) 150 else 75
                        val animDelay = if (!isVisible || keys.filterNotNull().size == 1) 0 else 75
                        val alpha = remember {
                            // Starts at the opposite end of its target, so an entering item fades
                            // in from 0 and a leaving one fades out from 1.
                            Animatable(if (isVisible) 0f else 1f)
                        }

                        val scale = remember {
                            Animatable(if (isVisible) 0.8f else 1f)
                        }

                        // Drops the item once its animation ends and it is no longer the current one
                        val alphaFinishedListener = {
                            if (c != items.lock) {
                                items.items.removeAll { it.key == c }
                                items.recomposeScope?.invalidate()
                            }
                        }

                        val fadeInAnimation = tween<Float>(
                            durationMillis = duration,
                            delayMillis = animDelay,
                            easing = LinearEasing
                        )
                        val scaleAnimation = tween<Float>(
                            durationMillis = duration,
                            delayMillis = animDelay,
                            easing = FastOutSlowInEasing
                        )

                        LaunchedEffect(isVisible) {
                            // The listener runs only after alpha finishes; if isVisible changes
                            // first, the effect is cancelled and the listener is skipped.
                            alpha.animateTo(if (isVisible) 1f else 0f, fadeInAnimation)
                            alphaFinishedListener()
                        }

                        LaunchedEffect(isVisible) {
                            scale.animateTo(if (isVisible) 1f else 0.8f, scaleAnimation)
                        }
                        Box(
                            modifier = Modifier
                                .graphicsLayer(
                                    scaleX = scale.value,
                                    scaleY = scale.value,
                                    alpha = alpha.value
                                )
                                .semantics {
                                    liveRegion = LiveRegionMode.Polite
                                    // Accessibility dismiss forwards to the data, which resumes
                                    // the waiting caller with DISMISSED.
                                    dismiss {
                                        c.dismiss()
                                        true
                                    }
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            it.invoke()
                        }
                    }
                )
            )
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        for (item in items.items) {
            key(item.key) {
                // Keys are non-null here because null was filtered out when the list was built;
                // this wrapper is the it invoked inside the Box.
                item.transition(item.key!!.let { {
                    content(it)
                } })
            }
        }
    }
}

fun SnackbarDuration.durationMillis(
    hasAction: Boolean,
    accessibilityManager: AccessibilityManager?
): Long {
    // Short is 4000 ms and Long 10000 ms; Indefinite uses Long.MAX_VALUE, so the host's delay
    // never ends on its own.
    val original = when (this) {
        SnackbarDuration.Short -> 4000L
        SnackbarDuration.Long -> 10000L
        SnackbarDuration.Indefinite -> Long.MAX_VALUE
    }

    if (accessibilityManager == null) {
        return original
    }
    // The platform may stretch the base time to the user's accessibility setting; hasAction marks
    // the snackbar as holding controls.
    return accessibilityManager.calculateRecommendedTimeoutMillis(
        original,
        containsIcons = true,
        containsText = true,
        containsControls = hasAction
    )
}
