/*
 * Sends each confirmed marking input string to the sink as MarkingConfirmInput.
 */
package sale.overview

import app.articles.events.ArticleEvent

internal class StringEventHandler(
    val eventSink: (ArticleEvent) -> Unit,
) : (String) -> Unit {
    override fun invoke(p: String) = eventSink(ArticleEvent.MarkingConfirmInput(p))
}
