/*
 * Supplies the confirm and dismiss slot lambdas for a time picker's buttons. Each lambda calls a
 * private composable that shows one string resource as text. The lambdas are stored once in the
 * object, so every dialog reuses the same instances.
 */
package app.datepicker

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// Button content composables for time picker dialogs
internal object TimePickerButtons {
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        TimeConfirmButtonContent()
    }

    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        TimeDismissButtonContent()
    }

    @Composable
    private fun TimeConfirmButtonContent() {
        Text(text = stringResource(2131755192))
    }

    @Composable
    private fun TimeDismissButtonContent() {
        Text(text = stringResource(2131756242))
    }
}
