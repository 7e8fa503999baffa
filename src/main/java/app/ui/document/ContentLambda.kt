package app.ui.document

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.components2.iconButton as IconButton
import distribution.overview.ActionHandlerReference

/**
 * The click action is remembered per handler, so recompositions reuse one instance until a
 * different handler is passed.
 */
fun contentLambda(handler: ActionHandlerReference): @Composable () -> Unit = {
    IconButton(remember(handler) { FirstActionClick(handler) })
}

// Adapts a span provider to the per-item span form used by the lazy grid.
fun spanLambda(span: LazyGridItemSpanScope.() -> GridItemSpan): LazyGridItemSpanScope.(Int) -> GridItemSpan = { span() }
