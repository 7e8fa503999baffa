/*
 * Pairs a string resource id for the title with its synchronization state.
 */
package synchronization

import androidx.annotation.StringRes

data class SynchronizationItem(
    @StringRes val title: Int,
    val state: SynchronizationState
)
