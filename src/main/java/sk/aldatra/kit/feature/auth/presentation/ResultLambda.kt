/*
 * Builds a snackbar callback that wraps each SnackbarResult in InfoMessageResult and passes it to
 * the view model.
 */
package sk.aldatra.kit.feature.auth.presentation

import app.auth.flow.LoginScreenViewModel

import ui.common.SnackbarResult

fun resultLambda(viewModel: LoginScreenViewModel): (SnackbarResult) -> Unit {
    return { result ->
        viewModel.onAction(AuthAction.InfoMessageResult(result))
    }
}
