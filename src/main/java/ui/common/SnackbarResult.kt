/*
 * Outcome of a snackbar: shown, dismissed, or one of two actions.
 */
package ui.common

enum class SnackbarResult {

    SHOWN,

    DISMISSED,

    PERFORM_ACTION_1,

    PERFORM_ACTION_2,
}
