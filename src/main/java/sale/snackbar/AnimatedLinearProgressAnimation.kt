package sale.snackbar

import androidx.compose.runtime.MutableState
import kotlin.time.Duration
import kotlinx.coroutines.delay

class AnimatedLinearProgressAnimation(
    private val duration: Duration,
    private val frameInterval: Duration,
    private val progress: MutableState<Float>,
) {

    suspend fun run() {
        val durationMs = duration.inWholeMilliseconds
        // Must be at least 1 ms, since a step of zero throws.
        val frameIntervalMs = frameInterval.inWholeMilliseconds
        // Moves the progress from 0 to 1 over the duration, one frame interval at a time.
        for (elapsedMs in 0L..durationMs step frameIntervalMs) {
            // With 1000 ms and 300 ms frames this sets 0, 0.3, 0.6 and 0.9; 1 is reached only when
            // the interval divides the duration.
            progress.value = elapsedMs.toFloat() / durationMs
            delay(frameIntervalMs)
        }
    }
}
