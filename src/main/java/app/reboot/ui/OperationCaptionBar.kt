/*
 * Emits two texts into the caller's layout: a small caption naming the operation type, then a bold
 * title, both styled from the shared extended typography.
 */
package app.reboot.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.dimens.LocalExtendedTypography

@Composable
fun OperationCaptionBar(operationTypeCaption: String, title: String) {
    Text(
        text = operationTypeCaption,
        style = LocalExtendedTypography.current.material.caption
    )
    Text(
        text = title,
        fontWeight = FontWeight.Bold,
        style = LocalExtendedTypography.current.material.subtitle2
    )
}
