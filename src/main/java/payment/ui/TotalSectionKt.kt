/*
 * Shows the total label in h3 on the left and the caller's totalSum string on the right.
 */
package payment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import app.dimens.LocalExtendedTypography
import layout.StringResources
import androidx.compose.ui.text.font.FontWeight

@Composable
fun TotalSection(totalSum: String, modifier: Modifier) {
    // SpaceBetween only separates the two texts when the modifier gives the row extra width.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Text(
            StringResources.getString(R.string.total),
            style =  LocalExtendedTypography.current.material.h3,
        )

        // The style is fixed at 72 sp bold rather than taken from the theme, and totalSum is shown
        // exactly as passed in.
        val style= TextStyle(
            fontSize =  72.sp,
            lineHeight =  88.sp,
            fontWeight =  FontWeight.Bold,
        )

        Text(
            text = totalSum,
            style = style
        )
    }
}
