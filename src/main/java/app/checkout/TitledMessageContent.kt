/*
 * Shows a confirmation dialog with a fixed title and body, passing the caller's confirm and
 * dismiss callbacks through unchanged.
 */
package app.checkout

import app.datepicker.ConfirmDialogContent

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.dialogs.ConfirmationDialog as ConfirmDialogContent
import checkout.presentation.CheckoutEventLambdaB
import checkout.presentation.CheckoutEventLambdaC

@Composable
internal fun TitledMessageContent(
    onConfirm: CheckoutEventLambdaB,
    onDismiss: CheckoutEventLambdaC,
) {
    // Both strings are resolved during composition, so they follow the current locale and
    // configuration.
    val title = stringResource(R.string.dialog_title)
    val body = stringResource(R.string.return_change)
    ConfirmDialogContent(
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        title = title,
        message = body,
    )
}
