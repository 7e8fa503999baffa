/*
 * Draws the pairing screen body for a PairDeviceState fixed at construction, and renders when the
 * object is invoked as a composable with inner padding from its caller. LOADING shows just a
 * toolbar with the add-device title. ERROR shows a centered column with an icon, a heading, an
 * explanation and two buttons. The two callbacks are never called here; they are only handed to
 * the buttons, so the retry and change-number logic lives with the code that builds this object.
 */
package pairdevice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.components2.StyledTextButton
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components3.Title
import app.ui.components3.Toolbar

class PairDevicesBodyContent(
    private val state: PairDeviceState,
    private val onRetryClick: () -> Unit,
    private val onUpdateSecondaryClick: () -> Unit,
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Background is applied before padding, so the background color also fills the
        // innerPadding band while the content starts inside it; TopStart keeps the LOADING toolbar
        // at the top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalExtendedColors.current.material.background)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            when (state) {
                // No progress indicator is drawn here; the loading state shows only the toolbar.
                PairDeviceState.LOADING -> {
                    Toolbar(title = Title.Default(title = R.string.add_device_activity_title))
                }
                PairDeviceState.ERROR -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // fillMaxHeight combined with the outer Center alignment keeps the column
                        // horizontally centered across the full width; spacedBy puts one medium
                        // gap between each pair of children.
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(LocalSpacing.current.medium),
                            verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A null description marks the icon as decorative for accessibility,
                            // and Unspecified tint draws the vector in its own colors.
                            Icon(
                                imageVector = ImageVector.vectorResource(R.drawable.ic_details_synchronisation),
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                            Text(
                                text = stringResource(id = R.string.setup_error_message),
                                style = LocalExtendedTypography.current.material.h6,
                                textAlign = TextAlign.Center
                            )
                            Text(
                                text = stringResource(id = R.string.failed_to_activate_message),
                                style = LocalExtendedTypography.current.material.body1,
                                textAlign = TextAlign.Center
                            )
                            // Clicks go straight to the constructor callbacks, so the button
                            // behavior is decided by the code that supplies them.
                            StyledTextButton(
                                text = stringResource(id = R.string.retry_button),
                                onClick = onRetryClick
                            )
                            StyledTextButton(
                                text = stringResource(id = R.string.change_activation_number_button),
                                onClick = onUpdateSecondaryClick
                            )
                        }
                    }
                }
            }
        }
    }
}
