/*
 * Shows a status icon whose tint follows connectivity: the success color when online and the error
 * color otherwise. In tooling previews it skips the view model and draws the fixed online variant
 * inside Theme. At runtime it gets the view model through Hilt and redraws whenever isOnline
 * changes.
 */
package connectivity.viewmodel

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.dimens.Theme
import app.common.presentation.optionalPadding

/**
 * Network status icon connected to [NetworkStatusIconViewModel]
 */
@Composable
fun NetworkStatusIconFromViewModel() {
    // LocalInspectionMode is true in the layout preview, so the preview path never calls
    // hiltViewModel.
    if (LocalInspectionMode.current) {
        previewNetworkStatusIcon()
    } else {
        val viewModel: NetworkStatusIconViewModel = hiltViewModel()
        // Collects only while the lifecycle is at least STARTED. The state starts at the view
        // model's initial value until the first emission arrives.
        val state by viewModel.isOnline.collectAsStateWithLifecycle()
        drawStatusIcon(isOnline = state)
    }
}

/**
 * Draws network status icon
 */
@Composable
fun drawStatusIcon(isOnline: Boolean) {
    // The content description is null, so the icon is skipped by accessibility services. Only the
    // tint carries the online state.
    Icon(
        painter = painterResource(R.drawable.baseline_currency_exchange_24),
        contentDescription = null,
        modifier = Modifier.optionalPadding(LocalSpacing.current.mediumSmall),
        tint = if (isOnline) LocalExtendedColors.current.success else LocalExtendedColors.current.material.error
    )
}

/**
 * Shows the online network status icon inside [Theme]
 */
@Composable
fun previewNetworkStatusIcon() = Theme {
    NetworkStatusComposables.iconContent()
}
