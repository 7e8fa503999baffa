/*
 * Holds the synchronization dialog state; items default to an empty list.
 */
package synchronization

data class SynchronizationDialogUiState(
    val items: List<SynchronizationItem> = listOf()
)
