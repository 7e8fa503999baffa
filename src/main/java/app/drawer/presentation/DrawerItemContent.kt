/*
 * Lays out one drawer row horizontally with the payment method's image, its localized name and its
 * preformatted balance, all centred vertically in a full-width padded Row.
 */
package app.drawer.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
fun DrawerItemContent(
    item: DrawerScreenUiState.Item,
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(LocalSpacing.current.medium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The image has no content description; its end padding separates it from the label.
        Image(
            modifier = Modifier.padding(
                end = LocalSpacing.current.small
            ),
            painter = item.image.rememberPainter(),
            contentDescription = null,
        )
        // Weight 1f gives the name all width left after the image and balance, which pushes the
        // balance to the row's end; name is a string resource id resolved here.
        Text(
            modifier = Modifier
                .weight(1f),
            text = stringResource(item.name),
            style = LocalExtendedTypography.current.body4
        )
        Text(
            text = item.balance,
            style = LocalExtendedTypography.current.material.body1
        )
    }
}
