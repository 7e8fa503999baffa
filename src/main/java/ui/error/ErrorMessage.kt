/*
 * Pairs a resource title with an optional description and joins them on render.
 */
package ui.error

import androidx.compose.runtime.Composable
import ui.resources.StringResource

data class ErrorMessage(
    val title: StringResource,
    val description: String? = null
) {

    @Composable
    fun render(descriptionSeparator: String = "\n"): String {
        // A null description adds nothing, not even the separator.
        return title.resolve() +
            description?.let { "$descriptionSeparator$it" }.orEmpty()
    }
    companion object {
        val EMPTY = ErrorMessage(StringResource(""))
    }
}
