/*
 * Builds a no-argument callback that sends AuthAction.Back to the view model.
 */
package sk.aldatra.kit.feature.auth.presentation

import app.auth.flow.LoginScreenViewModel

fun backLambda(viewModel: LoginScreenViewModel): () -> Unit {
    return {
        viewModel.onAction(AuthAction.Back)
    }
}
