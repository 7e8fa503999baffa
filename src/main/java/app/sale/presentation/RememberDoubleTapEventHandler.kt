package app.sale.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * A [DoubleTapEventHandler] kept across recompositions; a second tap within [delayMillis] counts
 * as a double tap.
 */
@Composable
fun rememberDoubleTapEventHandler(delayMillis: Long = 300L): DoubleTapEventHandler {
    val scope = rememberCoroutineScope()
    return remember(scope, delayMillis) { DoubleTapEventHandler(delayMillis, scope) }
}
