package header

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.R
import app.dimens.LocalExtendedColors

/**
 * The header of a kiosk screen (DeviceInfoScreen): the app's logo in the primary colour; a
 * [compact] header draws it smaller.
 */
@Composable
fun ScreenHeader(compact: Boolean) {
    Image(
        painter = painterResource(R.drawable.img_onlyspace_logo_ffffff),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(if (compact) 0.2f else 0.3f).aspectRatio(1f),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(LocalExtendedColors.current.material.primary),
    )
}
