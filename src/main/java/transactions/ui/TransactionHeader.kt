/*
 * Renders one row with the instructions text, a spacer and the deposit offset in bold. Both texts
 * use the body3 style of the extended typography.
 */
package transactions.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.ui.spacing.VerticalSpacer
import res.ids.R
import app.dimens.LocalExtendedTypography as LocalTypo

@Composable
fun TransactionHeaderContent(depositOffset: Int) {
    Row {
        Text(
            text = stringResource(
                id = R.string.transactions_screen_instructions
            ),
            style = LocalTypo.current.body3
        )

        VerticalSpacer()

        // The offset is printed in its plain toString form, so 1500 shows as 1500, with no
        // grouping or unit.
        Text(
            text = depositOffset.toString(),
            fontWeight = FontWeight.Bold,
            style = LocalTypo.current.body3
        )
    }
}
