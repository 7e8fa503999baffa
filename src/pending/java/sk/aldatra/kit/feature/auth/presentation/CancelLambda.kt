package sk.aldatra.kit.feature.auth.presentation

/**
 * Gives the UI a callback that sends AuthDialogAction.Cancel.
 */
fun cancelLambda(viewModel: AuthViewModel): () -> Unit {
    return {
        viewModel.onAction(AuthDialogAction.Cancel)
    }
}
