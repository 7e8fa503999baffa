/*
 * Builds a bordered full-width list row: SurfaceWithContent supplies the border, click handling
 * and background, and inside it a Row places the name text beside a small surface carrying the
 * default icon.
 */
package app.pricing2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dimens.LocalBorders
import app.dimens.LocalShapes
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

/**
 * A null color falls back to the theme background inside SurfaceWithContent; onClick is non-null
 * here, so every row gets the clickable modifier.
 */
@Composable
internal fun ListItem(
    name: String,
    color: Color? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    SurfaceWithContent(
        onClick,
        color,
        modifier,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement
                .spacedBy(LocalSpacing.current.mediumLarge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1, fill = true) gives the text column all width left after the icon surface,
            // which pushes the icon to the trailing edge.
            Column(
                modifier = Modifier
                    .weight(1.0F, true),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = name,
                    style = LocalExtendedTypography
                        .current
                        .material
                        .body1
                        .copy(fontWeight = FontWeight.Medium),
                )
            }
            // Medium shape and zero elevation frame the default icon on a background-colored
            // surface without any shadow.
            Surface(
                shape = LocalShapes
                    .current
                    .medium,
                color = LocalExtendedColors
                    .current
                    .material
                    .background,
                elevation = 0.dp,
                content = defaultIconLambda,
            )
        }
    }
}
