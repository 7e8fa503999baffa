/*
 * Shows a continuously rotating icon. When the splash state carries a syncing progress value, it
 * also shows a line of text and a linear progress bar. An infinite transition animates a float
 * from 0 to 360 with linear easing. RotationLayerLambda passes that state into graphicsLayer, so
 * the angle is read inside the layer block rather than during composition.
 */
package app.ui.status

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import app.navigation.InitState
import app.ui.components.PreviewLargeSpacing
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import layout.StringResources

@Composable
fun Spinner(state: InitState.Splash, modifier: Modifier) {
    val transition = rememberInfiniteTransition()
    // Two seconds converts to 2000 milliseconds, so one full turn takes 2000 ms at constant speed.
    // Because 0 and 360 are the same angle, the jump back at the start of each cycle cannot be
    // seen.
    val rotationState = transition.animateFloat(
        initialValue = 0.0f,
        targetValue = 360.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2.toDuration(DurationUnit.SECONDS).toInt(DurationUnit.MILLISECONDS),
                easing = LinearEasing
            )
        )
    )
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Rotating center icon
        val rotationLayer = remember(rotationState) { RotationLayerLambda(rotationState) }
        Image(
            painter = painterResource(id = 2131165429),
            contentDescription = null,
            modifier = Modifier.graphicsLayer(rotationLayer)
        )

        // Progress (if available)
        state.syncingProgress?.let {
            // This block runs only when syncingProgress is non-null; otherwise only the rotating
            // icon is shown.
            val loadingText = StringResources.read(2131755880)
            Text(
                text = loadingText
            )

            PreviewLargeSpacing()

            // The value is passed unchanged, and LinearProgressIndicator treats progress as a
            // fraction in the 0 to 1 range.
            LinearProgressIndicator(
                progress = it
            )
        }
    }
}
