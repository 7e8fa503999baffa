package ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components2.labeledCard
import app.imageloader.ImageSource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

/**
 * Remove control drawn as a labeled card. outlineActionSize goes to the icon only, while the
 * padding stays the fixed extra-small spacing.
 */
@Composable
fun RemoveButtonContent(
    onClick: () -> Unit,
    outlineActionSize: Int
) {
    labeledCard(
        image = ImageSource.Factory.fromResId(R.drawable.ic_remove_2),
        onClick = onClick,
        modifier = Modifier.padding(LocalSpacing.current.extraSmall),
        contentDescription = stringResource(R.string.accessibility_remove_button),
        iconSize = outlineActionSize.dp,
        containerColor = LocalExtendedColors.current.material.error,
    )
}
