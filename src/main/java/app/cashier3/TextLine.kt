/*
 * Shows the text in the extended typography's h6 style. When text is null it draws nothing.
 */
package app.cashier3

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedTypography

class TextLine(
    private val text: String?,
) {
    @Composable
    operator fun invoke() {
        if (text != null) {
            Text(
                text = text,
                style = LocalExtendedTypography.current.material.h6
            )
        }
    }
}
