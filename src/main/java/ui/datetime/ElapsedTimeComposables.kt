/*
 * Shows how long ago something happened as an icon plus formatted text. ElapsedTimeFromTimestamp
 * derives an ElapsedTime from an Instant through TimeUtils and keeps it in Compose state. A
 * coroutine keyed on the same timestamp recomputes that state each minute, and every change
 * recomposes the deprecated ElapsedTimeText, which lays out a tinted icon, a small spacer and the
 * formatted string in a vertically centered row.
 */
package ui.datetime

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.flow.TimeUtils
import app.common.presentation.formatElapsedTime
import app.status.ElapsedTime
import kotlinx.datetime.Instant
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Deprecated("Deprecated")
@Composable
fun ElapsedTimeText(
    elapsedTime: ElapsedTime,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalExtendedTypography.current.body3,
    iconSize: Dp = 20.dp,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon size comes from iconSize while text size comes from style, so the two must be tuned
        // separately.
        Icon(
            painter = painterResource(id = 2131165378),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize),
            tint = LocalExtendedColors.current.onSurfaceMediumEmphasis,
        )
        Spacer(modifier = Modifier.size(LocalSpacing.current.extraSmall))
        Text(
            text = formatElapsedTime(elapsedTime),
            style = style,
        )
    }
}

@Composable
fun ElapsedTimeFromTimestamp(
    timestamp: Instant,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalExtendedTypography.current.body3,
    iconSize: Dp = 20.dp,
) {
    // Computed on entry and recomputed immediately whenever timestamp changes.
    var elapsedTime by remember(timestamp) {
        mutableStateOf(with(TimeUtils) { timestamp.elapsedSince() })
    }

    // Refresh the elapsed time once a minute
    LaunchedEffect(timestamp) {
        // The loop has no exit of its own; it ends only when LaunchedEffect cancels it, on leaving
        // composition or on a new timestamp, with delay as the cancellation point.
        while (true) {
            // One minute is 60000 ms; the first refresh lands a minute after entry, because
            // remember already supplied the initial value.
            delay(1.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
            elapsedTime = with(TimeUtils) { timestamp.elapsedSince() }
        }
    }

    ElapsedTimeText(elapsedTime, modifier, style, iconSize)
}
