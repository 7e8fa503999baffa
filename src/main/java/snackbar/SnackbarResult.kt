/*
 * Outcomes a showSnackbar caller receives: timed out, dismissed, or either action.
 */
package snackbar

enum class SnackbarResult {
    SHOWN,
    DISMISSED,
    PERFORM_ACTION_1,
    PERFORM_ACTION_2,
}
