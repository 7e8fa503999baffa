/*
 * Stacks a label above its value in a column, with the label in the extended body6 style and the
 * value in Material body2.
 */
package ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedTypography

@Composable
fun labelValue(
    label: String,
    value: String
) {
    Column {
        Text(
            text = label,
            style = LocalExtendedTypography.current.body6,
        )
        Text(
            text = value,
            style = LocalExtendedTypography.current.material.body2
        )
    }
}
