/*
 * Renders the GPS coordinates block: a status row with an icon and caption reflecting GpsUiState,
 * followed by latitude and longitude text fields. Each of the three GpsUiState cases picks an
 * icon, a tint and a caption through parallel when expressions. Only the requesting case fades the
 * icon in and out. Field values and field UI states come from GpsCoordinatesInputUiState, and
 * edits go out through the two callbacks.
 */
package app.form

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.textfield.stringTextField
import app.ui.components.PreviewTinySpacing
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import location.sender.ui.GpsCoordinatesInputUiState
import location.sender.ui.GpsCoordinatesInputUiState.GpsUiState

@Composable
fun LocationForm(
    state: GpsCoordinatesInputUiState,
    onLatitudeValueChange: (String) -> Unit,
    onLongitudeValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {

    val localFocusManager = LocalFocusManager.current

    // Next on latitude moves focus down to longitude, and Done on longitude clears focus.
    val keyboardActions = KeyboardActions(
        onDone = {
            localFocusManager.clearFocus()
        },
        onNext = {
            localFocusManager.moveFocus(FocusDirection.Down)
        },
    )

    // The transition is created on every composition, whatever the GPS state. Its value is only
    // read while requesting; otherwise the icon is drawn fully opaque.
    val infiniteTransition = rememberInfiniteTransition()

    // Alpha runs linearly from 0 to 1 over 1000 ms (1.seconds in milliseconds), then Reverse runs
    // it back to 0. A full fade in and out therefore takes 2000 ms and repeats indefinitely.
    val spinnerAlpha = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1.seconds.toInt(DurationUnit.MILLISECONDS),
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Reverse
        )
    )

    // These whens have no else branch, so they compile only while they cover every GpsUiState
    // case. Adding a case means updating the icon, tint and caption together.
    val iconRes = when (state.gpsUiState) {
        GpsUiState.GpsUiStateRequesting -> {
            R.drawable.ic_action_load
        }
        GpsUiState.GpsUiStateDisabled -> {
            R.drawable.ic_action_gps_disabled
        }
        GpsUiState.GpsUiStateEnabled -> {
            R.drawable.ic_action_gps_enabled
        }
    }

    // Requesting is tinted with the material primary color, disabled with neutral60 and enabled
    // with success, all taken from LocalExtendedColors.
    val tintColor = when (state.gpsUiState) {
        GpsUiState.GpsUiStateRequesting -> {
            LocalExtendedColors.current.material.primary
        }
        GpsUiState.GpsUiStateDisabled -> {
            LocalExtendedColors.current.neutral60
        }
        GpsUiState.GpsUiStateEnabled -> {
            LocalExtendedColors.current.success
        }
    }

    // The tint recolors the drawable with tintColor, so the icon's color follows the GPS state
    // rather than the drawable's own colors.
    val tintColorFilter = ColorFilter.tint(color = tintColor)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // contentDescription is null, so the icon is treated as decorative; the caption Text
            // beside it states the same GPS status.
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                alpha = if (state.gpsUiState is GpsUiState.GpsUiStateRequesting) {
                    // Only the requesting state pulses; for example, alpha is 0.5 half a second
                    // into a cycle. The disabled and enabled states draw at 1f.
                    spinnerAlpha.value
                } else {
                    1f
                },
                colorFilter = tintColorFilter,
            )
            PreviewTinySpacing()
            // weight(1f) gives the caption all the row width left after the 32 dp icon and the
            // spacing, so long text wraps. alignByBaseline aligns the caption by its first text
            // baseline within the Row.
            Text(
                text = when (state.gpsUiState) {
                    GpsUiState.GpsUiStateRequesting -> {
                        stringResource(R.string.gpsCoordinatesRequesting)
                    }
                    GpsUiState.GpsUiStateDisabled -> {
                        stringResource(R.string.gpsCoordinatesDisabled)
                    }
                    GpsUiState.GpsUiStateEnabled -> {
                        stringResource(R.string.gpsCoordinatesEnabled)
                    }
                },
                modifier = Modifier.weight(1f).alignByBaseline(),
                style = LocalExtendedTypography.current.material.caption,
            )
        }

        PreviewTinySpacing()

        // Coordinates use a numeric keyboard, and ImeAction.Next sends focus on to longitude.
        stringTextField(
            value = state.latitudeInputFieldValue,
            label = CoordinateLabels.latitudeLabel,
            onValueChange = onLatitudeValueChange,
            uiState = state.latitudeInputTextFieldUiState,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
            keyboardActions = keyboardActions,
        )

        stringTextField(
            value = state.longitudeInputFieldValue,
            label = CoordinateLabels.longitudeLabel,
            onValueChange = onLongitudeValueChange,
            uiState = state.longitudeInputTextFieldUiState,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = keyboardActions,
        )
    }
}
