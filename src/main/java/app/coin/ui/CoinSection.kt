package app.coin.ui

import androidx.compose.foundation.Image
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import res.ids.R

/**
 * The kiosk cash module's picture: where the coins and the banknotes go in, beside the module's image,
 * laid out by [IllustrationLayout] with [gap] dp more between the banknote label and the image.
 */
@Composable
fun CoinSection(modifier: Modifier?, gap: Float) {
    Layout(
        content = {
            Text(stringResource(R.string.text_insert_coins), Modifier.layoutId(IllustrationIds.CoinText), style = LocalExtendedTypography.current.material.h6)
            Text(stringResource(R.string.text_insert_banknotes), Modifier.layoutId(IllustrationIds.BillText), style = LocalExtendedTypography.current.material.h6)
            Image(painterResource(R.drawable.cash), null, Modifier.layoutId(IllustrationIds.MainImage))
        },
        modifier = modifier ?: Modifier,
        measurePolicy = IllustrationLayout(gap.dp),
    )
}
