package app.location3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.cashier3.AppBar
import app.common.presentation.rememberPermissionsLauncher
import app.datepicker.showMessageDialog
import app.form.AddressForm
import app.form.LocationForm
import app.form.ValueField
import app.permissions.locationPermissions
import app.ui.components.ContentCard
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewTinySpacing
import app.ui.components2.ChoiceGroup
import app.ui.components2.ToggleTextButton
import app.ui.components3.Title
import app.ui.components3.Toolbar
import app.ui.content.ParkBillToTableContentSlot
import app.ui.result.showResultDialog
import layout.GpsEnableRequest
import location.sender.ui.LocationSenderScreenUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import location.sender.ui.ProgressUiState

@Composable
internal fun LocationSenderContent(
    state: LocationSenderScreenUiState,
    onAction: (LocationSenderScreenAction) -> Unit
) {
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(Res.string.location_sender_entity),
                navAction = {
                    ParkBillToTableContentSlot(
                        actionRef = onAction
                    )
                }
            )
        }
    ) { paddingValues ->

        ContentCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues = paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // Changing the choice only dispatches an action; the form below switches once
            // state.selectedInputType comes back updated.
            ChoiceGroup(
                items = state.inputTypes,
                selectedItem = state.selectedInputType,
                labelFormatter = LabelFormatter.Default,
                onSelectedChange = {
                    onAction(LocationSenderScreenAction.InputTypeSelected(it))
                }
            )
            PreviewLargeSpacing()
            // Only the selected type's form is composed; the other inputs keep their values in
            // state.
            when (state.selectedInputType) {
                InputType.OtherInputType -> {
                    ValueField(
                        uiState = state.otherInputUiState,
                        onValueChange = {
                            onAction(LocationSenderScreenAction.OtherValueChange(it))
                        }
                    )
                }

                InputType.AddressInputType  -> {
                    AddressForm(
                        uiState = state.addressInputUiState,
                        onStreetChange = {
                            onAction(LocationSenderScreenAction.StreetValueChange(it))
                        },
                        onHouseChange = {
                            onAction(LocationSenderScreenAction.HouseNumberValueChange(it))
                        },
                        onBuildingChange = {
                            onAction(LocationSenderScreenAction.BuildingNumberValueChange(it))
                        },
                        onCityChange = {
                            onAction(LocationSenderScreenAction.CityValueChange(it))
                        },
                        onZipNumberChange = {
                            onAction(LocationSenderScreenAction.ZipNumberValueChange(it))
                        }
                    )
                }

                InputType.GpsCoordinatesInputType -> {
                    LocationForm(
                        uiState = state.gpsCoordinatesInputUiState,
                        onLatitudeChange = {
                            onAction(LocationSenderScreenAction.LatitudeValueChange(it))
                        },
                        onLongitudeChange = {
                            onAction(LocationSenderScreenAction.LongitudeValueChange(it))
                        },
                    )
                }
            }
            PreviewLargeSpacing()
            // Clicks while disabled are ignored; state.sendLocationEnabled alone decides whether
            // SendLocation can be dispatched.
            ToggleTextButton(
                text = stringResource(Res.string.location_sender_entity),
                onClick = {
                    onAction(LocationSenderScreenAction.SendLocation)
                },
                enabled = state.sendLocationEnabled
            )
            PreviewTinySpacing()
            // Printing is gated separately from sending, so either action can be available alone.
            ToggleTextButton(
                text = stringResource(Res.string.device_info_print_button_label),
                onClick = {
                    onAction(LocationSenderScreenAction.PrintLocation)
                },
                enabled = state.printLocationEnabled
            )
        }
        // This dialog sits outside the overlay chain below, so it can show at the same time as any
        // overlay.
        showResultDialog(
            resultUiState = state.infoMessageUiState,
            onActionResult = {
                onAction(LocationSenderScreenAction.InfoMessageResult(it))
            }
        )
    }

    // Only one overlay at a time: progress, then error, then GPS request, then permission request
    val loading = state.progressUiState.loading
    // A non-null loading value blocks every later overlay, including the error dialog.
    if (loading != null) {
        val text = when (loading) {
            ProgressUiState.ProgressState.ProgressStateShown -> Res.string.common_progress_message
            // The hidden state still shows the toolbar, with the closing message instead of the
            // progress message.
            ProgressUiState.ProgressState.ProgressStateHidden -> Res.string.common_close_progress
        }
        Toolbar(
            title = Title.ExtendedTitle(
                title = Res.string.location_sender_progress_title,
                message = text,
            ),
        )
    } else {
        val errorMessage = state.progressUiState.errorMessage
        // Errors show only when nothing is loading; closing the dialog dispatches
        // CloseErrorDialog.
        if (errorMessage != null) {
            showMessageDialog(
                message = errorMessage.render(),
                onActionResult = {
                    onAction(LocationSenderScreenAction.CloseErrorDialog)
                }
            )
        } else {
            if (state.enableGpsRequestLauncherActive){
                // Composed only while the flag is set and no progress or error is shown; the
                // result returns as GpsEnabledChange.
                GpsEnableRequest(
                    onGpsEnableRequestResult = {
                        onAction(LocationSenderScreenAction.GpsEnabledChange(it))
                    }
                )
            } else {
                if (state.permissionsRequestLauncherActive){
                    // Never composed together with the GPS request, so the two system prompts
                    // cannot overlap.
                    rememberPermissionsLauncher(
                        permissions = locationPermissions,
                        onPermissionsResult = {
                            onAction(LocationSenderScreenAction.PermissionsResult(it))
                        }
                    )
                }
            }
        }
    }
}
