package sk.aldatra.kit.feature.auth.presentation

/**
 * Gives the UI a plain callback that sends AuthAction.Back.
 */
fun backLambda(viewModel: AuthViewModel): () -> Unit {
    return {
        viewModel.onAction(AuthAction.Back)
    }
}
