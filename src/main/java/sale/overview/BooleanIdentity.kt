package sale.overview

/** Identity function on booleans. */
object BooleanIdentity : (Boolean) -> Boolean {
    /**
     * Returns its argument unchanged; a singleton usable wherever a (Boolean) -> Boolean is
     * expected.
     */
    override fun invoke(value: Boolean): Boolean = value
}
