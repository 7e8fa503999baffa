/*
 * Wraps the number entry body in a Surface and passes all three arguments through unchanged.
 */
package app.settings.dialog

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun InputFieldScaffold(
    onCancel: () -> Unit,
    onValueChange: (String) -> Unit,
    text: String
) {

    Surface {
        InputField(onCancel, onValueChange, text)
    }

}
