/*
 * Holds a named, typed block of text items, with fixed toString forms and a display label for each
 * item.
 */
package app.text

data class TextBlock(
    val id: TextBlockId,
    val type: TextKind,
    val name: String,
    val items: ArrayList<TextItem>,
) {
    override fun toString() = "TextType(id=$id, type=$type, name=$name, items=$items)"

    @JvmInline
    value class TextBlockId(val value: Long) {
        override fun toString() = "Id(value=$value)"
    }

    data class TextItem(
        val text: String,
        val code: String,
        val id: TextItemId,
    ) {

        /**
         * Joins the non-empty parts in the order code, text: code "7" and text "Damaged" give "7 -
         * Damaged", an empty code gives just the text, and both empty give an empty string.
         */
        fun getLabel() = listOf(code, text).filter { it.isNotEmpty() }.joinToString(" - ")

        /**
         * Uses the same three fields as the generated equals, so equal items hash equally.
         */
        override fun hashCode() = (id.hashCode() * 31 + text.hashCode()) * 31 + code.hashCode()

        override fun toString() = "Item(id=$id, text=$text, code=$code)"

        @JvmInline
        value class TextItemId(val value: Long) {
            override fun toString() = "Id(value=$value)"
        }
    }

    enum class TextKind(private val id: Int) {
        UNKNOWN(-1),
        NOTE(1),
        DEPOSIT_REASON(2),
        WITHDRAW_REASON(3),
        CANCELLATION_REASON(4);

        fun getId() = id

        companion object
    }
}
