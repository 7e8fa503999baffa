package ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components2.labeledCard
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * Remove control drawn as a labeled card. size goes to the icon only, while the padding stays the
 * fixed extra-small spacing.
 */
@Composable
fun removeButton(
    onRemove: () -> Unit,
    size: Float
) {
    labeledCard(
        icon = ImageSource(R.drawable.ic_remove_2),
        onClick = onRemove,
        modifier = Modifier.padding(LocalSpacing.current.extraSmall),
        label = stringResource(R.string.accessibility_remove_button),
        iconSize = size,
        containerColor = LocalExtendedColors.current.material.b(),
    )
}
