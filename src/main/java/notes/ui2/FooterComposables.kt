/*
 * Holds the three small composables the add-note footer draws: the button label, the plus icon and
 * the collapsed row's label. Both labels read their text from string resources.
 */
package notes.ui2

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography

internal object FooterComposables {
    @Composable
    fun outlinedButtonText() {
        Text(
            stringResource(R.string.add_note)
        )
    }

    @Composable
    fun addIcon() {
        // A null contentDescription marks the icon as decorative, because the label beside it
        // already carries the meaning.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null
        )
    }

    @Composable
    fun textLabel() {
        Text(
            stringResource(R.string.add_new_note),
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
