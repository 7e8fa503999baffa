/*
 * Renders the automatic-logout settings panel: a choice between the timeout options and, only when
 * TIMEOUT is selected, a numeric input for the minutes. State is hoisted, since the selection and
 * field value come from the caller and every change is reported back through onSelectOption or
 * onSetTimeout without local storage.
 */
package app.settings.logout

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.components2.ChoiceGroup
import app.settings.compose.InputField
import app.settings.compose.SettingsPanel
import app.settings.presentation.subCategoryTitle
import app.settings.securityaccess.TimeoutOption
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

@Composable
fun AutomaticLogoutContent(
    selectedOption: TimeoutOption,
    logoutTimeoutMinutes: TextFieldValue,
    onSelectOption: (TimeoutOption) -> Unit,
    onSetTimeout: (TextFieldValue) -> Unit,
) {
    // Captured during composition so the done action can clear focus later, which dismisses the
    // keyboard.
    val focusManager = LocalFocusManager.current
    SettingsPanel(
        title = subCategoryTitle(SettingsSubCategory.AUTOMATIC_LOGOUT),
        content = {
            ChoiceGroup(
                items = TimeoutOption.entries,
                onSelect = onSelectOption,
                selected = selectedOption,
                getItemLabel = { option ->
                    when (option) {
                        TimeoutOption.DISABLED -> stringResource(2131755135)
                        TimeoutOption.TIMEOUT -> stringResource(2131755134)
                    }
                },
            )
            if (selectedOption == TimeoutOption.TIMEOUT) {
                // The field asks for a number-password keyboard, and its done action clears focus
                // without forcing it.
                InputField(
                    value = logoutTimeoutMinutes,
                    colors = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    textStyle = KeyboardActions(onDone = { focusManager.clearFocus(false) }),
                    onValueChange = onSetTimeout,
                )
            }
        },
    )
}
