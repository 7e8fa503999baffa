package sk.aldatra.kit.feature.auth.presentation

/**
 * Gives the UI a callback that sends AuthDialogAction.Confirm.
 */
fun confirmLambda(viewModel: AuthViewModel): () -> Unit {
    return {
        viewModel.onAction(AuthDialogAction.Confirm)
    }
}
