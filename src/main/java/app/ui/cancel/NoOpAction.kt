/*
 * Shared snackbar result callback that ignores every result passed in.
 */
package app.ui.cancel

import snackbar.SnackbarResult

val NoOpAction: (SnackbarResult) -> Unit = {}
