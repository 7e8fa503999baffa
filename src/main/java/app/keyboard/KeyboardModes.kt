package app.keyboard

/**
 * The keyboard with no action column: only the digit columns, with Delete in the right column.
 */
data object HiddenMode : ButtonMode {
    override fun toString(): String = "Hidden"
}

/**
 * The keyboard while input is processed: the free cells stay empty and the action column shows
 * Clear and Enter.
 */
data object ProcessingMode : ButtonMode {
    override fun toString(): String = "Processing"
}
