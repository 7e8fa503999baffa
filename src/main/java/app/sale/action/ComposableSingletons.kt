/*
 * Holds one shared composable lambda that shows an error text built from the transactions screen
 * message string.
 */
package app.sale.action

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ErrorText
import res.ids.R

internal object ComposableSingletons {

    internal val errorTextLambda: @Composable (() -> Unit) = {
        ErrorText(stringResource(R.string.transactions_screen_message))
    }

}
