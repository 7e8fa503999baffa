/*
 * Draws the location sender screen entirely from one state object and reports each user
 * interaction as a LocationSenderScreenAction through onAction. Its only local state is the scroll
 * position and the permission launcher. A choice group picks the input type, and that choice
 * decides which of three forms is shown, with each field edit mapped to its own action. Two
 * buttons send or print the location, and their enabled flags come from state. After the scaffold,
 * state also decides which overlay, if any, is shown.
 */
package app.location3

import app.R as Res

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import app.R
import app.datepicker.MessageDialog.showMessageDialog
import app.form.AddressForm
import app.form.LocationForm
import app.form.ValueField
import app.permissions.LocationPermissions.locationPermissions
import app.ui.components.ContentCard
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewTinySpacing
import app.ui.components2.ChoiceGroup
import app.ui.components2.ToggleTextButton
import app.ui.components2.iconButton
import app.ui.components3.Title
import app.ui.components3.Toolbar
import app.ui.result.showResultDialog
import app.ui.topbar.TopAppBar
import location.sender.ui.LocationSenderScreenUiState
import location.sender.ui.LocationSenderScreenUiState.InputType
import location.sender.ui.ProgressUiState

@Composable
internal fun LocationSenderContent(
    state: LocationSenderScreenUiState,
    onAction: (LocationSenderScreenAction) -> Unit
) {
    // The navigation icon wraps onAction in RetryActionLambda, which emits NavigateUp when
    // clicked.
    Scaffold(
        topBar = {
            TopAppBar(
                title = stringResource(R.string.location_sender_entity),
                navigationIcon = {
                    iconButton(onClick = RetryActionLambda(onAction))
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
            // The highlighted item is read back from state, so a tap only shows as selected after
            // InputTypeSelected has produced a new state carrying it.
            ChoiceGroup(
                items = state.inputTypes,
                selected = state.selectedInputType,
                getItemLabel = LabelFormatter.Default,
                onSelect = {
                    onAction(LocationSenderScreenAction.InputTypeSelected(it))
                }
            )
            PreviewLargeSpacing()
            // Exactly one form is composed, matching the selected type; switching types removes
            // the other forms from composition.
            when (state.selectedInputType) {
                InputType.Other -> {
                    ValueField(
                        state = state.otherInputUiState,
                        onValueChange = {
                            onAction(LocationSenderScreenAction.OtherValueChange(it))
                        }
                    )
                }

                InputType.Address -> {
                    // Each of the five address parts goes out as its own action carrying only that
                    // field's new text.
                    AddressForm(
                        state = state.addressInputUiState,
                        onStreetValueChange = {
                            onAction(LocationSenderScreenAction.StreetValueChange(it))
                        },
                        onHouseNumberValueChange = {
                            onAction(LocationSenderScreenAction.HouseNumberValueChange(it))
                        },
                        onBuildingNumberValueChange = {
                            onAction(LocationSenderScreenAction.BuildingNumberValueChange(it))
                        },
                        onCityValueChange = {
                            onAction(LocationSenderScreenAction.CityValueChange(it))
                        },
                        onZipNumberValueChange = {
                            onAction(LocationSenderScreenAction.ZipNumberValueChange(it))
                        }
                    )
                }

                InputType.GpsCoordinates -> {
                    LocationForm(
                        state = state.gpsCoordinatesInputUiState,
                        onLatitudeValueChange = {
                            onAction(LocationSenderScreenAction.LatitudeValueChange(it))
                        },
                        onLongitudeValueChange = {
                            onAction(LocationSenderScreenAction.LongitudeValueChange(it))
                        },
                    )
                }
            }
            PreviewLargeSpacing()
            // Enabling is decided by flags in state, not here; a disabled button sends no action.
            ToggleTextButton(
                text = stringResource(R.string.location_sender_entity),
                onClick = {
                    onAction(LocationSenderScreenAction.SendLocation)
                },
                enabled = state.sendLocationEnabled
            )
            PreviewTinySpacing()
            ToggleTextButton(
                text = stringResource(R.string.device_info_print_button_label),
                onClick = {
                    onAction(LocationSenderScreenAction.PrintLocation)
                },
                enabled = state.printLocationEnabled
            )
        }
        // Sits inside the scaffold content and is driven by infoMessageUiState; the user's answer
        // is returned as InfoMessageResult.
        showResultDialog(
            infoMessage = state.infoMessageUiState,
            onResult = {
                onAction(LocationSenderScreenAction.InfoMessageResult(it))
            }
        )
    }

    // Only one overlay at a time: progress, then error, then GPS request, then permission request
    val loading = state.progressUiState.loading
    // A non-null loading value means the progress toolbar is shown for both states, and the error,
    // GPS and permission branches are skipped.
    if (loading != null) {
        // Because when is used as an expression, it must cover both progress states: Shown picks
        // common_progress_message and Hidden picks common_close_progress.
        val text = when (loading) {
            ProgressUiState.ProgressState.ProgressStateShown -> R.string.common_progress_message
            ProgressUiState.ProgressState.ProgressStateHidden -> R.string.common_close_progress
        }
        Toolbar(
            title = Title.Extended(
                title = R.string.location_sender_progress_title,
                message = text,
            ),
        )
    } else {
        // This is reached only when loading is null. Closing the dialog sends CloseErrorDialog
        // rather than changing anything locally.
        val errorMessage = state.progressUiState.errorMessage
        if (errorMessage != null) {
            showMessageDialog(
                text = errorMessage.render(),
                onClose = {
                    onAction(LocationSenderScreenAction.CloseErrorDialog)
                }
            )
        } else {
            // The GPS enable request is composed only while this flag is set and no progress or
            // error is showing. Its result is forwarded as GpsEnabled.
            if (state.enableGpsRequestLauncherActive){
                GpsEnableRequest(
                    onGpsEnableRequestResult = {
                        onAction(LocationSenderScreenAction.GpsEnabled(it))
                    }
                )
            } else {
                if (state.permissionsRequestLauncherActive){
                    // The launcher is remembered only while this branch is composed. Its callback
                    // gets a map from each permission to whether it was granted and forwards it as
                    // PermissionsResult.
                    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                        onAction(LocationSenderScreenAction.PermissionsResult(it))
                    }
                    // Keyed on Unit, the launch runs once each time this branch enters
                    // composition, not on every recomposition, so a flag that stays true does not
                    // re-prompt.
                    LaunchedEffect(Unit) { launcher.launch(locationPermissions) }
                }
            }
        }
    }
}
