/*
 * Shows the current time and date as two h1 text lines, kept in Compose state. A coroutine tied to
 * the composition refreshes that state once a minute and stops when the composable leaves the
 * composition.
 */
package app.common.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.flow.TimeUtils
import app.dimens.LocalExtendedTypography
import kotlinx.coroutines.delay

@Composable
fun CurrentLocalDateTime() {
    val time = remember { mutableStateOf(TimeUtils.now()) }

    // The Unit key starts the loop once per composition, not on every recomposition.
    LaunchedEffect(Unit) {
        // Refresh the value at the start of every minute
        while (true) {
            time.value = TimeUtils.now()
            // Sleeps only until the next whole minute: at 45_000 ms past the minute it waits
            // 15_000 ms.
            delay(60_000L - System.currentTimeMillis() % 60_000L)
        }
    }

    Column {
        Text(
            text = with(TimeUtils) { time.value.time.formatTime() },
            style = LocalExtendedTypography.current.material.h1,
        )
        Text(
            text = with(TimeUtils) { time.value.date.formatLocalDate() },
            style = LocalExtendedTypography.current.material.h1,
        )
    }
}
