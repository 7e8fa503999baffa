/*
 * Wraps content in a clickable box, with no press indication, that calls onMultiClick once
 * maxClicks taps land within intervalMillis of a run's first tap. The tap count and run start time
 * are remembered state that only the click lambda reads and writes.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

@Composable
fun MultiClickButton(
    modifier: Modifier,
    intervalMillis: Long = 2000,
    maxClicks: Int = 5,
    interactionSource: MutableInteractionSource? = null,
    shape: Shape? = null,
    onMultiClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val clickCount = remember { mutableIntStateOf(0) }
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val rememberedInteractionSource = remember { interactionSource }
    val onClick = remember(lastClickTime, clickCount, intervalMillis, maxClicks, onMultiClick) {
        {
            val currentTime = System.currentTimeMillis()
            val deltaTime = (currentTime - lastClickTime.longValue)

            // A new run starts on the first tap or once more than intervalMillis has passed since
            // the run began; any other tap only raises the count and leaves the start time where
            // it is.
            if (clickCount.intValue == 0 || deltaTime > intervalMillis) {
                lastClickTime.longValue = currentTime
                clickCount.intValue = 1
            } else {
                clickCount.intValue++
            }

            // With the defaults, taps at 0, 400, 800, 1200 and 1600 ms reach count 5 with a delta
            // of 1600, so the callback fires and both values reset.
            if (clickCount.intValue >= maxClicks && deltaTime <= intervalMillis) {
                onMultiClick.invoke()
                clickCount.intValue = 0
                lastClickTime.longValue = 0L
            }
        }
    }

    Box(
        modifier = Modifier.then(
            modifier.clickable(
                onClick = onClick,
                indication = null,
                interactionSource = rememberedInteractionSource
            )
        ),
    ) {
        content.invoke()
    }
}
