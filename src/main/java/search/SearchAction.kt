/*
 * Lists the actions the search screen handles: scanning, keyword changes and snackbar results.
 */
package search

import ui.common.SnackbarResult

sealed interface SearchAction {

    data object Scan : SearchAction

    data class ChangeSearchKeyword(val searchKeyword: String) : SearchAction

    data class OnInfoMessageResult(val result: SnackbarResult) : SearchAction
}
