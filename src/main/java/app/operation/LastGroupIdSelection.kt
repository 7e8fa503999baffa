package app.operation

/**
 * A data class for the last group id selection.
 */
data class LastGroupIdSelection(
    val maxGroupId: Long?,
) {
    /**
     * maxGroupId is null when the queried table has no rows.
     */
    override fun toString(): String = "SelectLastGroupId(MAX=$maxGroupId)"
}
