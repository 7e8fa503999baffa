/*
 * Compose pieces for a snackbar. ShowContent wraps the snackbar body in a themed Surface.
 * ShowProgressIndicator draws a full-width linear bar whose progress is held in remembered state.
 * An animation object, started from a LaunchedEffect, writes into that state, and each new value
 * redraws the bar.
 */
package sale.snackbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.presentation.optionalPadding
import app.dimens.LocalExtendedColors
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import snackbar.SnackbarData

@Composable
fun ShowContent(
    data: SnackbarData,
    modifier: Modifier = Modifier,
    shape: Shape = LocalShapes.current.small,
    color: Color = LocalExtendedColors.current.material.secondary,
    elevation: Dp = 6.dp,
) {
    // Spacing, shape and colour defaults are all read from composition locals, so they follow the
    // surrounding theme.
    val locDimens = LocalSpacing.current
    Surface(
        modifier = modifier.optionalPadding(all = locDimens.small),
        shape = shape,
        color = color,
        elevation = elevation
    ) {
        SnackbarBody(data = data)
    }
}

@Composable
fun ShowProgressIndicator(
    start: Long,
    modifier: Modifier = Modifier,
    interval: Duration = 100.milliseconds
) {
    // Progress starts at 0F and is kept across recompositions; the animation below is the only
    // writer.
    val progressAnim = remember { mutableStateOf(0F) }
    // Keyed on Unit, so the animation starts once on entering composition and is cancelled on
    // leaving; a later change to start or interval does not restart it.
    LaunchedEffect(key1 = Unit) {
        // start is read as a millisecond count; interval defaults to 100 ms.
        sale.snackbar.AnimatedLinearProgressAnimation(start.milliseconds, interval, progressAnim).run()
    }
    val locDimens = LocalSpacing.current
    LinearProgressIndicator(
        progress = progressAnim.value,
        modifier = modifier
            .fillMaxWidth()
            .optionalPadding(horizontal = locDimens.small)
            .clip(RoundedCornerShape(2)),
        color = LocalExtendedColors.current.material.primaryVariant
    )
}
