package app.ui.branding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalExtendedColors

/** The app's logo in a large screen's top bar. */
val TopBarLogo: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.img_onlyspace_logo_ffffff),
        contentDescription = null,
        modifier = Modifier.padding(end = 8.dp).height(32.dp),
        colorFilter = ColorFilter.tint(LocalExtendedColors.current.material.onPrimary),
    )
}
