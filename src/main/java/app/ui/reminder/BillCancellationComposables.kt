/*
 * Holds fixed composable slots for the bill cancellation screen: an info icon with no content
 * description, four text lambdas that each show a different string resource through maskedText,
 * and a button row lambda.
 */
package app.ui.reminder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.textfield.maskedText

object BillCancellationComposables {

    val iconComposable: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_info_outline),
            contentDescription = null
        )
    }

    val firstTextComposable: @Composable () -> Unit = {
        maskedText(text = stringResource(R.string.bill_cancellation_first_input))
    }

    val secondTextComposable: @Composable () -> Unit = {
        maskedText(text = stringResource(R.string.bill_cancellation_second_input))
    }

    val thirdTextComposable: @Composable () -> Unit = {
        maskedText(text = stringResource(R.string.bill_cancellation_third_input))
    }

    val fourthTextComposable: @Composable () -> Unit = {
        maskedText(text = stringResource(R.string.bill_cancellation_fourth_input))
    }

    /**
     * Takes RowScope as its receiver so it fits a row slot, but its body draws nothing, so no
     * button appears.
     */
    val buttonComposable: @Composable (RowScope.() -> Unit) = { }
}
