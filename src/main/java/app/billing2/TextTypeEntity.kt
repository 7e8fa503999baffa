package app.billing2

data class TextTypeEntity(
    val id: Long,
    val type: Int,
    val name: String?
) {
    /**
     * Adapter is an empty nested class with no members.
     */
    class Adapter
}
