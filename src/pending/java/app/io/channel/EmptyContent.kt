package app.io.channel

/**
 * Represents an empty body
 */
object EmptyContent : L7.f_2.b_2() {
    /**
     * This is always 0L, never null, so the size is known to be empty.
     */
    override fun a(): Long? = 0L
    override fun toString(): String = "EmptyContent"
}
