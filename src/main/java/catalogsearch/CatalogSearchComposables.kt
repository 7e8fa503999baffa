/*
 * Defines a composable lambda that draws a 40 dp menu icon through the app image loader, tinted
 * with the theme's onSurface colour and labelled from a string resource for accessibility.
 */
package catalogsearch

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalExtendedColors

val catalogSearchContent: @Composable () -> Unit = {
    Icon(
        painter = app.imageloader.ImageSource(
            resId = R.drawable.menu_icon
        ).rememberPainter(),
        contentDescription = stringResource(R.string.logout_description_button),
        modifier = Modifier.size(40.dp),
        tint = LocalExtendedColors.current.material.onSurface
    )
}
