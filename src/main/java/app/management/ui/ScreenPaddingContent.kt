/*
 * Lays out two full-width titled cards in a column inset by the caller's padding. The first card
 * is for advanced settings: it describes full mode and has a toggle button that runs
 * onClearOwnerClick. The second card is for personal mode: it describes that mode and has a styled
 * button that runs onProvisionClick. All labels and text come from string resources.
 */
package app.management.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.PreviewSmallSpacing
import app.ui.components.TitledCard
import app.ui.components2.StyledTextButton
import app.ui.components2.ToggleTextButton
import sk.aldatra.kit.feature.appmanagement.R

@Composable
fun ScreenPaddingContent(
    innerPadding: PaddingValues,
    onClearOwnerClick: () -> Unit,
    onProvisionClick: () -> Unit
) {
    // Padding is applied before fillMaxWidth, so the column fills the width left inside
    // innerPadding rather than running under it.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitledCard(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(
                R.string.pkgd_section_advanced_settings
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.pkgd_section_full_mode_description)
                )
                // Both cards put the same small gap between the description and the button.
                PreviewSmallSpacing()
                // The arguments are positional: the label first, then the click callback passed
                // through unchanged.
                ToggleTextButton(
                    stringResource(
                        R.string.pkgd_clear_device_owner_button_text
                    ),
                    onClearOwnerClick
                )
            }
        }

        TitledCard(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(
                R.string.pkgd_section_personal_mode
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.pkgd_section_personal_mode_description)
                )
                PreviewSmallSpacing()
                // The button labelled with the revoke device owner string triggers
                // onProvisionClick.
                StyledTextButton(
                    stringResource(
                        R.string.pkgd_revoke_device_owner_button_text
                    ),
                    onProvisionClick
                )
            }
        }
    }
}
