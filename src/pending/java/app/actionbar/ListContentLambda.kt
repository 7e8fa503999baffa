/*
 * Acts as one of two lazy-list callbacks, chosen by kind. Kind 0 gives the content type of an
 * entry in an enum list, and any other kind fills a LazyListScope through ItemContentHelper.
 */
package app.actionbar

import androidx.compose.foundation.lazy.LazyListScope
import kotlin.enums.EnumEntries
import kotlin.jvm.internal.Lambda
import app.ui.notesection.SettingsActionReference
import ui.items.ItemContentHelper
import app.appmanagement.ui.AppOperationsDismissLambda

class ListContentLambda(private val kind: Int, private val items: Any?) : Lambda<Any?>(1),
    (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Kind 0 returns null and any other kind returns Unit, so neither branch hands a value
        // back.
        when (kind) {
            0 -> {
                // Content type of a shape item: the entry is looked up, the type is always null.
                (items as EnumEntries<*>).get((p1 as Number).toInt())
                return null
            }
            else -> {
                // The items are cast to SettingsActionReference here, so a kind other than 0 that
                // was built with other items fails the cast.
                ItemContentHelper.setItemContent(
                    p1 as LazyListScope,
                    AppOperationsDismissLambda(items as SettingsActionReference)
                )
                return Unit
            }
        }
    }
}
