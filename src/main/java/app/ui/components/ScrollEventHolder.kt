/*
 * Holds the latest scroll request as observable state, starting at index 0 with the given key.
 */
package app.ui.components

import androidx.compose.runtime.mutableStateOf

class ScrollEventHolder(key: Any? = null) {
    data class ScrollEvent(
        val key : Any?,
        val index: Int,
    )

    val state = mutableStateOf(ScrollEvent(key, 0))
}
