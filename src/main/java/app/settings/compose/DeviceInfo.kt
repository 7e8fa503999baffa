/*
 * Shows a device and configuration summary card, with an optional button for checking app updates.
 * DeviceInfoSection is the entry point. Outside previews it gets a Hilt view model, collects its
 * UI state with the lifecycle and passes each field to DeviceInfo. In previews it draws the sample
 * content instead. DeviceInfo itself holds no state: it formats every value into a string resource
 * and sends the button click straight to the caller's callback.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.settings.presentation.DeviceInfoViewModel
import app.settings.presentation.subCategoryTitle
import app.ui.components.Button
import app.ui.design.DesignTheme
import sk.aldatra.kit.feature.settings.presentation.model.SettingsSubCategory

/**
 * Every value is nullable so partly loaded state can still render. A null becomes a dash, except
 * offlineFiscalDocumentsCount, whose row is dropped instead. The button is hidden by default and
 * its action defaults to a no-op.
 */
@Composable
fun DeviceInfo(
    serialNumber: String?,
    companyDetails: String?,
    networkIp: String?,
    networkConnectionType: Int?,
    pid: String?,
    countOfUnsentBills: Long?,
    offlineFiscalDocumentsCount: Int?,
    version: String?,
    checkAppUpdatesButtonVisible: Boolean = false,
    action: () -> Unit = {}
) {
    Card {
        Row {
            // With the button shown, the 6f and 4f weights split the row width 60/40. When it is
            // hidden, this column is the only weighted child and takes the whole width.
            Column(
                modifier = Modifier
                    .padding(DesignTheme.spacing.medium)
                    .weight(6f),
                verticalArrangement = Arrangement.spacedBy(DesignTheme.spacing.small)
            ) {
                // The heading text comes from the configuration sub-category title, not from a
                // resource of its own.
                Text(
                    text = subCategoryTitle(SettingsSubCategory.CONFIGURATION),
                    modifier = Modifier.fillMaxWidth()
                        .padding(vertical = DesignTheme.spacing.small),
                    style = DesignTheme.typography.text.title
                )

                // Each row below fills a format string resource with one value, using a dash in
                // place of null so the label still appears.
                Text(
                    text = stringResource(
                        2131756579,
                        serialNumber ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                Text(
                    text = stringResource(
                        2131756583,
                        version ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                Text(
                    text = stringResource(
                        2131756569,
                        companyDetails ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                Text(
                    text = stringResource(
                        2131756580,
                        networkIp ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                // networkConnectionType is itself a string resource id. It is resolved to text
                // first, and that text is then placed into the outer format.
                Text(
                    text = stringResource(
                        2131756570,
                        if (networkConnectionType != null) stringResource(networkConnectionType) else "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                Text(
                    text = stringResource(
                        2131756581,
                        pid ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                // The elvis operator mixes a Long with a String, so the argument is typed Any and
                // the format receives whichever one is present.
                Text(
                    text = stringResource(
                        2131756577,
                        countOfUnsentBills ?: "\u2013"
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    style = DesignTheme.typography.text.body
                )

                // Unlike the other rows, a null here hides the line entirely instead of showing a
                // dash, while zero still shows.
                offlineFiscalDocumentsCount?.let {
                    Text(
                        text = stringResource(
                            2131756578,
                            it
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        style = DesignTheme.typography.text.body
                    )
                }
            }

            // Check for updates button
            if (checkAppUpdatesButtonVisible) {
                // The weight is set before the padding, so the padding is applied inside the
                // button's 4f share of the row.
                Button(
                    text = stringResource(2131756568),
                    action = action,
                    modifier = Modifier.weight(4f)
                        .padding(
                            horizontal = DesignTheme.spacing.large,
                            vertical = DesignTheme.spacing.extraLarge
                        )
                )
            }
        }
    }
}

/**
 * The button shows only when checkAppUpdatesEnabled is true and the view model state also allows
 * it. Callers can therefore switch it off but cannot force it on.
 */
@Composable
fun DeviceInfoSection(
    checkAppUpdatesEnabled: Boolean = true,
    onCheckAppUpdatesClick: () -> Unit = {}
) {
    // Previews have no view model, so they show sample data instead
    if (LocalInspectionMode.current) {
        previewContent()
    } else {
        // The view model is only requested outside inspection mode, so previews never need the
        // dependency graph. The instance is scoped to the current ViewModelStoreOwner.
        val viewModel: DeviceInfoViewModel = hiltViewModel()
        // Collection pauses while the lifecycle is below STARTED, and each new state recomposes
        // the card.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // The fields are passed by position, so their order must match DeviceInfo's parameters.
        // Swapping two String? values would still compile.
        DeviceInfo(
            state.serialNumber,
            state.companyDetails,
            state.networkIp,
            state.networkConnectionType,
            state.pid,
            state.countOfUnsentBills,
            state.offlineFiscalDocumentsCount,
            state.version,
            checkAppUpdatesButtonVisible = state.checkAppUpdatesButtonVisible && checkAppUpdatesEnabled,
            action = onCheckAppUpdatesClick
        )
    }
}
