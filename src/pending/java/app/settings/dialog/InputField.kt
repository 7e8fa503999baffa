package app.settings.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.dimens.LocalDimensions
import app.dimens.LocalSpacing
import app.keyboard.ButtonMode
import app.ui.dialog.showDialog
import app.indicator.NumberInput

/**
 * Number entry dialog body: a header titled by ButtonStyle that closes via onCancel, then a
 * clearable numeric input showing text.
 */
@Composable
internal fun InputField(onCancel: () -> Unit, onValueChange: (String) -> Unit, text: String) {
    Column(
        modifier = Modifier.padding(LocalSpacing.current.small),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        horizontalAlignment = Alignment.Start
    ) {

        showDialog(onCancel, title = ButtonStyle)
        // The input keeps no state of its own. Each edit goes to onValueChange, and the caller
        // must pass the new text back.
        NumberInput(
            modifier = Modifier.height(LocalDimensions.current.inputHeight),
            text = text,
            mode = ButtonMode.ActionMode.ClearableState.WithClearClearable,
            color = Color.Transparent,
            onValueChange = { onValueChange(it) }
        )

    }
}
