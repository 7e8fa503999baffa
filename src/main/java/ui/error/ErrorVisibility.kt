/*
 * Models an error as either hidden or visible with a count.
 */
package ui.error

sealed interface ErrorVisibility {

    data object Hidden : ErrorVisibility

    data class Visible(
        val count: Int
    ) : ErrorVisibility
}
