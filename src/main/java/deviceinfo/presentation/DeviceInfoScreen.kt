/*
 * Renders a device-info screen with a header and three same-sized, pill-shaped buttons. The first
 * overload gets its view model from Hilt and passes that view model's navigation actions as
 * callbacks to the second overload. The second overload holds no state and only lays out the
 * column. Button taps go back out through those callbacks, so all navigation stays in the view
 * model.
 */
package deviceinfo.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import app.ui.components2.outlinedTextButton as OutlinedTextButton
import deviceinfo.R
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import header.ScreenHeader

/**
 * Links the view model to the layout. Back goes through the shared back-navigation delegate
 * exposed as state, while the primary and secondary buttons call view-model methods that emit
 * routes.
 */
@Composable
fun DeviceInfoScreen(
    viewModel: DeviceInfoViewModel = hiltViewModel(),
    navBackStackEntry: NavBackStackEntry
) {
    DeviceInfoScreen(
        onClick = { viewModel.state.navigateBack() },
        onPrimaryClick = viewModel::navigateToDocuments,
        onSecondaryClick = viewModel::navigateToSettings
    )
}


/**
 * Takes only callbacks, so the layout has no dependency on a view model or on Hilt.
 */
@Composable
fun DeviceInfoScreen(
    onClick: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit
){
    val spacing = LocalSpacing.current
    // Medium padding surrounds the column, the buttons are spaced by the theme's mediumSmall gap,
    // and every child is centred horizontally.
    Column(
        modifier = Modifier.padding(spacing.medium),
        verticalArrangement = Arrangement.spacedBy(spacing.mediumSmall),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ScreenHeader(false)

        // The fixed 300dp width and 86dp minimum height give the three buttons the same size,
        // though longer text can still make one taller.
        OutlinedTextButton(
            stringResource(R.string.device_info_simulate_update),
            onPrimaryClick,
            modifier = Modifier.width(300.dp).heightIn(min = 86.dp),
            shape = CircleShape
        )
        OutlinedTextButton(
            stringResource(R.string.select_a_device),
            onSecondaryClick,
            modifier = Modifier.width(300.dp).heightIn(min = 86.dp),
            shape = CircleShape
        )
        // The back button is set apart by its surface fill, 1dp primary-coloured outline and
        // primary-coloured text, with the platform's extra font padding turned off.
        OutlinedTextButton(
            stringResource(R.string.button_back),
            onClick,
            modifier = Modifier.width(300.dp).heightIn(min = 86.dp),
            style = LocalExtendedTypography.current.buttonSecondary.copy(
                color = LocalExtendedColors.current.material.primary,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            ),
            containerColor = LocalExtendedColors.current.material.surface,
            border = BorderStroke(1.dp, LocalExtendedColors.current.material.primary),
            shape = CircleShape
        )
    }
}
