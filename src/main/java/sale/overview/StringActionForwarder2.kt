/*
 * Wraps each marking payment input string in MarkingPayInput and sends it to the sink.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class StringActionForwarder2(
    val eventSink: (ArticleEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(p: String) = eventSink(ArticleEvent.MarkingPayInput(p))

}
