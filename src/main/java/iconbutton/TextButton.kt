/*
 * Builds a labelled button on top of ActionButton: a text with an optional icon before it,
 * centered in one row. A single color, by default the primary color from the extended colors
 * local, tints both the border and the content. It is provided as LocalContentColor so the icon
 * and the text read the same value.
 */
package iconbutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors as LocalColors
import app.dimens.LocalSpacing

@Composable
 fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    iconResId: Int? = null,
    color: Color = LocalColors.current.material.primary,
    onClick: () -> Unit
) {
   // Horizontal padding is uneven, 64 dp at the start and 80 dp at the end, while vertical padding
   // uses the medium spacing on both sides.
   ActionButton(
       onClick = onClick,
       modifier = modifier,
       contentPadding = PaddingValues(
           start = 64.dp,
           top = LocalSpacing.current.medium,
           end = 80.dp,
           bottom = LocalSpacing.current.medium
       ),
       color = color
   ) {
     // Replaces the content color the outlined button would supply, so the icon and the text
     // follow the border color.
     CompositionLocalProvider (LocalContentColor provides color) {
        // Min intrinsic height makes the row only as tall as its tallest child needs, and spacedBy
        // puts small spacing between the icon and the text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.height(IntrinsicSize.Min)
        ) {
            // With a null id only the text is drawn, and spacedBy then adds no gap.
            if (iconResId != null) {
                Icon(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = LocalContentColor.current
                )
            }
            Text(text = text, color = LocalContentColor.current, textAlign = TextAlign.Center)
        }
    }
 }

}
