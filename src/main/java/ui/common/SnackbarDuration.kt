/*
 * Three display-length options, with no timing values attached to them.
 */
package ui.common

enum class SnackbarDuration {

    SHORT,

    LONG,

    INDEFINITE,
}
