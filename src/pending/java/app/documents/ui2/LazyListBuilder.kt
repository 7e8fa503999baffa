/*
 * Callback whose behaviour depends on kind. The constructor arguments are untyped, so a wrong
 * receiver, argument or parameter fails with ClassCastException only when the callback is invoked.
 */
package app.documents.ui2

import androidx.compose.foundation.lazy.LazyListScope

// kind 0 fills the document list; any other kind forwards a flag for a note
class LazyListBuilder(
    kind: Int,
    receiver: Any,
    argument: Any
) : (Any?) -> Unit {
    @JvmField
    val kind = kind
    @JvmField
    val receiver = receiver
    @JvmField
    val argument = argument
    override fun invoke(p1: Any?) {
        when (kind) {
            // Uses the same row setup as ExternalDocumentList: the screen state's documents, keyed
            // by id and without content type, drawn by ListItemContent with the click handler
            // taken from argument.
            0 -> {
                val scope = p1 as LazyListScope
                val items =
                    (receiver as ExternalDocumentListScreenUiState).externalDocuments
                val size = items.size

                val accessor = ListItemAccessor(
                    0,
                    items
                )
                val keyProvider = ListItemKeyFactory(
                    0,
                    items
                )

                val content = ListItemContent(
                    items,
                    argument as DocumentClickHandler
                )

                scope.items(
                    size,
                    accessor as (Int) -> Any,
                    keyProvider
                ) { index -> content(this, index) }
            }

            else -> {
                // The receiver's C gets the note from argument and the Boolean from p1.
                val value = p1 as Boolean
                (receiver as Fj.d_2)
                    .C(argument as app.bill.BillItemNote, value)
            }
        }
    }


}
