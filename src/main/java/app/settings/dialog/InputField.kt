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
 * clearable numeric input that starts from text.
 */
@Composable
internal fun InputField(onCancel: () -> Unit, onValueChange: (String) -> Unit, text: String) {
    Column(
        modifier = Modifier.padding(LocalSpacing.current.small),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        horizontalAlignment = Alignment.Start
    ) {

        showDialog(onCancel, title = ButtonStyle)
        // The confirmed number goes to onValueChange as text; text is the initial value.
        NumberInput(
            modifier = Modifier.height(LocalDimensions.current.inputHeight),
            value = text,
            buttonMode = ButtonMode.ActionMode.ClearableState.WithClearClearable,
            backgroundColor = Color.Transparent,
            onConfirm = { onValueChange(it.toString()) }
        )

    }
}
