/*
 * Draws one full-width row for a label. From left to right it shows the handle number, a divider
 * that stretches across the middle, an icon chosen by the label's kind, and the label text.
 * Because Label is sealed, the icon choice covers every kind, and adding a new kind needs a new
 * branch here.
 */
package ui.label

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedTypography as LocalTypography

@Composable
internal fun drawLabel(
    handle: Int,
    label: Label,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(fraction = 1f),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The handle is shown as plain decimal text; for example, 3 is shown as "3".
        Text(
            text = "$handle",
            style = LocalTypography.current.body3,
        )
        // A weight of 1 with fill lets the divider take all the space the fixed-size items leave,
        // which pushes the icon and text to the right edge. The small horizontal padding keeps it
        // apart from its neighbours.
        Divider(
            modifier = Modifier
                .weight(weight = 1f, fill = true)
                .padding(
                    horizontal = LocalSpacing.current.small,
                ),
        )
        // Date-time labels get the calendar drawable and time-only labels the schedule drawable.
        // Either one is drawn at 20 dp with the medium-emphasis tint and has no content
        // description.
        Icon(
            painter = painterResource(
                when (label) {
                    is Label.DateTime -> R.drawable.outline_calendar_today_24
                    is Label.Time -> R.drawable.outline_schedule_24
                },
            ),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp),
            tint = LocalExtendedColors.current.onSurfaceMediumEmphasis,
        )
        // This extra-small square gives a fixed gap between the icon and the label text.
        Spacer(
            modifier = Modifier
                .size(LocalSpacing.current.extraSmall),
        )
        // The label text uses the same body3 style as the handle, so both ends of the row match.
        Text(
            text = label.label,
            style = LocalTypography.current.body3,
        )
    }
}
