/*
 * No-argument callback that sends KeyboardResetDone to the event sink each time it is invoked.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class DispatchRetryLambda(
    val eventSink: (ArticleEvent) -> Unit,
) : () -> Unit {
    override fun invoke() = eventSink(ArticleEvent.KeyboardResetDone)
}
