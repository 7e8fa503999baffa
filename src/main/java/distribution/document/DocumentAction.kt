/*
 * Closed set of actions for the document screen; the delete and release dialog actions sit in
 * nested sealed groups, so a `when` can match a whole dialog group or each single event.
 */
package distribution.document

sealed interface DocumentAction {
	data object NavigateUp : DocumentAction
	data object ProcessDocument : DocumentAction
	data object ShowMoreMenu : DocumentAction
	data object HideMoreMenu : DocumentAction
	data object DeleteDocument : DocumentAction
	data object ReleaseDocument : DocumentAction
	data object ClearError : DocumentAction

	sealed interface DeleteDialogAction : DocumentAction {
		data object Dismiss : DeleteDialogAction
		data object Confirm : DeleteDialogAction
	}

	sealed interface ReleaseDialogAction : DocumentAction {
		data object Dismiss : ReleaseDialogAction
		data object Confirm : ReleaseDialogAction
	}
}
