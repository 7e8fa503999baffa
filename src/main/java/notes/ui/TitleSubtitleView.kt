/*
 * Lays out a full-width card with a stacked title and subtitle beside caller-supplied content in
 * one row. The title uses the h6 style from the extended typography's material set, while the
 * subtitle keeps the default text style. The border is passed straight to the card, so null draws
 * no border.
 */
package notes.ui

import app.dimens.LocalExtendedTypography
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TitleSubtitleView(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    border: BorderStroke?,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier
            .fillMaxWidth(),
        border = border
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.padding(8.dp)) {
                val extendedTypography = LocalExtendedTypography.current
                Text(
                    text = title,
                    style = extendedTypography.material.h6
                )
                Text(text = subtitle)
            }
            content()
        }
    }
}
