/*
 * Compose button helpers. TextButtonWithIcon wraps a Material Button and passes the caller's click
 * handler, enabled state, colours, elevation and padding straight through. The button's content is
 * a row with an optional icon followed by centred text. ButtonIcon draws a drawable resource at a
 * fixed 56 dp.
 */
package app.bills.ui3

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ButtonColors
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import app.dimens.LocalSpacing

@Composable
fun TextButtonWithIcon(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation = ButtonDefaults.elevation(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    @DrawableRes iconResId: Int? = null,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        elevation = elevation,
        contentPadding = contentPadding,
    ) {
        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height so the icon
        // and text centre against each other. The gap between them is the medium value from
        // LocalSpacing.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When iconResId is null only the text is shown. spacedBy adds no gap when there is a
            // single child.
            iconResId?.let {
                ButtonIcon(it)
            }
            // The text colour comes from the content colour and alpha that Button provides, so the
            // text follows the enabled and disabled colours passed in as colors.
            Text(
                text = text,
                color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun ButtonIcon(@DrawableRes resId: Int) {
    // A null contentDescription marks the icon as decorative, which leaves the button's text as
    // its accessible label.
    Icon(
        painter = painterResource(id = resId),
        contentDescription = null,
        modifier = Modifier.size(56.dp)
    )
}
