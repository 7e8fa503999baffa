/*
 * Events the login screen forwards to onAction: scan, back and snackbar results.
 */
package sk.aldatra.kit.feature.auth.presentation

import ui.common.SnackbarResult

interface AuthAction {
    data object Scan : AuthAction
    data object Back : AuthAction
    data class InfoMessageResult(val result: SnackbarResult) : AuthAction
}
