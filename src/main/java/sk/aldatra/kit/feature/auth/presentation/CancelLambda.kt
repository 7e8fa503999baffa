/*
 * Builds a no-argument callback that sends AuthDialogAction.Cancel to the view model.
 */
package sk.aldatra.kit.feature.auth.presentation

import app.auth.flow.LoginScreenViewModel

fun cancelLambda(viewModel: LoginScreenViewModel): () -> Unit {
    return {
        viewModel.onAction(AuthDialogAction.Cancel)
    }
}
