/*
 * Sends each change to the marking input text to the sink as a MarkingInputChange event.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class StringEventForwarder(
    val eventSink: (ArticleEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(markingInputChange: String) =
        eventSink(ArticleEvent.MarkingInputChange(markingInputChange))
}
