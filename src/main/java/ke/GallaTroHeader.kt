/*
 * Lays out a header row of three labels, each given an equal share of the row's width by
 * weight(1f), then emits a PaddedBox after the row. The padding and text style come from the
 * LocalSpacing and LocalExtendedTypography composition locals, so the header follows the values
 * the enclosing theme provides.
 */
package ke

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import ui.dividers.PaddedBox
import androidx.compose.material3.Text

@Composable
fun GallaTroHeader() {
    val spacing = LocalSpacing.current
    val typography = LocalExtendedTypography.current

    Row(
        modifier = Modifier.padding(horizontal = spacing.mediumSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.displays_item_title),
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.Start),
            style = typography.material.body1
        )

        Text(
            text = stringResource(R.string.relative_as_value),
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.CenterHorizontally),
            style = typography.material.body1
        )

        Text(
            text = stringResource(R.string.coin_value),
            modifier = Modifier
                .weight(1f)
                .wrapContentWidth(Alignment.End),
            style = typography.material.body1
        )
    }

    PaddedBox()
}
