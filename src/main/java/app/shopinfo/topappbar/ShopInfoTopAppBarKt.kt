/*
 * Shows a shop title above a subtitle as a compact top bar header. The container reads both
 * strings from the view model's flows, or draws a themed preview in inspection mode, and hands
 * them to the stateless bar.
 */
package app.shopinfo.topappbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.common.presentation.isTablet
import app.common.presentation.padding
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.dimens.Theme

@Composable
fun ShopInfoTopAppBarContainer() =
    if (LocalInspectionMode.current) {
        // Previews run without a Hilt graph, so static preview content replaces the view model.
        ShopInfoPreview()
    } else {
        val viewModel = hiltViewModel<ShopInfoTopAppBarViewModel>()
        // An empty string shows until the first emission; the view model already maps null names
        // to empty.
        val title by viewModel.titleFlow.collectAsState("")
        val subtitle by viewModel.subtitleFlow.collectAsState("")

        ShopInfoTopAppBar(title, subtitle)
    }

@Composable
fun ShopInfoTopAppBar(title: String, subtitle: String) {
    // heightIn caps only the maximum height: 200dp on tablets and 120dp elsewhere.
    val height = if (isTablet()) 200.dp else 120.dp

    Column(
        modifier = Modifier
            .heightIn(max = height)
            .padding(all = LocalSpacing.current.small),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // One ellipsized line each keeps long names from growing the bar.
        Text(
            title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalExtendedTypography.current.material.caption,
        )
        Text(
            subtitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalExtendedTypography.current.material.body2,
        )
    }
}

@Composable
fun ShopInfoPreview() = Theme {
    BikeShopPreviews.renderBikeShopPreview()
}
