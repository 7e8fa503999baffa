package app.keyboard

sealed interface KeyboardAction {
    /**
     * A digit [value] entered [quantity] times in a row.
     */
    data class NumberAction(val value: Short, val quantity: Int) : KeyboardAction {
        /**
         * Prints as "Number(...)" instead of the default "NumberAction(...)".
         */
        override fun toString(): String = "Number(value=$value, quantity=$quantity)"
    }
}
