/*
 * Builds a labelled outlined button on top of coloredButton, placing an optional icon before the
 * text in a vertically centered row, and defines buttonIcon to draw that icon as a square. The
 * color defaults to the theme's primary, and both icon and text take their tint from the content
 * color the button provides.
 */
package app.bills.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
fun textButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = LocalExtendedColors.current.material.primary,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Int? = null,
) {
    // The trailing lambda becomes the button's content, so it runs in the button's RowScope and
    // inherits its content color and alpha.
    coloredButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        containerColor = containerColor,
        contentPadding = contentPadding,
    ) {
        // Min intrinsic height sizes the row to its children's minimum height, so the icon gets a
        // bounded height to fill.
        Row(
            modifier = Modifier.height(intrinsicSize = IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(space = LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null icon the row holds only the text, and spacedBy adds no gap.
            icon?.let {
                buttonIcon(it)
            }
            Text(
                text = text,
                color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
            )
        }
    }
}

@Composable
fun buttonIcon(icon: Int) {
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier.fillMaxSize().aspectRatio(1f),
    )
}
