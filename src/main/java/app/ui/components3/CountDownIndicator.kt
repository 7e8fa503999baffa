package app.ui.components3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * What is left of a countdown: a ring that empties as [remainingTime] goes down from [totalTime],
 * with the remaining value in its middle.
 */
@Composable
fun CountDownIndicator(
    modifier: Modifier,
    totalTime: Int,
    remainingTime: Int,
    horizontalPadding: Dp,
    verticalPadding: Dp,
) {
    Box(
        modifier = modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            progress = { if (totalTime > 0) remainingTime.toFloat() / totalTime else 0f },
            modifier = Modifier.size(64.dp),
        )
        Text(text = remainingTime.toString())
    }
}
