package app.datepicker

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// Text labels for the confirm and dismiss buttons of the date picker dialog
internal object DatePickerButtons {
    /**
     * Held as lambda values, so every dialog reuses the same content instead of building its own.
     */
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131756242))
    }
    val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131755192))
    }
}
