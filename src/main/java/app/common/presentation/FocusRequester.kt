/*
 * Compose focus helpers: a modifier that scrolls its element into view when it gains focus, and a
 * suspend call that waits one frame before requesting focus.
 */
package app.common.presentation

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun Modifier.bringIntoViewOnFocus(): Modifier {
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The focus callback is variant 0 of BringIntoViewLambda, which launches the scroll in the
    // remembered coroutine scope.
    return this.bringIntoViewRequester(bringIntoViewRequester).onFocusEvent(
        BringIntoViewLambda(coroutineScope, 0, bringIntoViewRequester) as (FocusState) -> Unit
    )
}

/**
 * Waiting one frame lets the target be composed and attached first, because requestFocus throws if
 * its requester is not yet attached.
 */
suspend fun delayedRequestFocus(
    focusRequester: FocusRequester
) = withFrameMillis {}.also { focusRequester.requestFocus() }
