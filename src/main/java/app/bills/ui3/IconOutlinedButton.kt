/*
 * Shows a text button labelled with the add string and the add icon, passing click, modifier,
 * enabled state and padding to textButton, which supplies its default primary color.
 */
package app.bills.ui3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

@Composable
fun outlinedIconButton(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
) {
    textButton(
        text = stringResource(R.string.add),
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        contentPadding = contentPadding,
        icon = R.drawable.ic_add,
    )
}
