package app.closure

/**
 * The article group that a PLU closure line is filed under: a named group, or the one unknown
 * group for lines without a PLU or without an article group.
 */
sealed interface PluClosureGroup {
    data class NamedGroup(@JvmField val name: String) : PluClosureGroup

    class UnknownGroup private constructor() : PluClosureGroup {
        companion object {
            @JvmField
            val instance = UnknownGroup()
        }
    }
}
