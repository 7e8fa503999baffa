package sale.snackbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import callbacks.ActionClick
import callbacks.CloseClick
import callbacks.SecondaryActionClick
import components.IconActionButton
import components.TextActionButton
import icons.IconSource
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import modifiers.optionalPadding
import snackbar.SnackbarData
import snackbar.toMillis
import snackbar.toSnackbarDuration
import textui.asString
import theme.LocalAppTypography
import theme.LocalDimensions
import theme.LocalSpacing

@Composable
fun SnackbarBody(data: SnackbarData) {
    Box(modifier = Modifier.optionalPadding(all = LocalSpacing.current.small)) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val iconModifier = Modifier.size(LocalDimensions.current.iconSize)
                // Success, Warning and Info match any subtype, while Error is a single object;
                // each type picks its own drawable.
                val icon = when (data.type) {
                    is SnackbarType.Success -> 2131165410
                    SnackbarType.Error -> 2131165479
                    is SnackbarType.Warning -> 2131165488
                    is SnackbarType.Info -> 2131165402
                }
                Image(painterResource(icon), null, iconModifier)
                // The weight gives the message the leftover width, so the trailing button keeps
                // its size; text past three lines ends in an ellipsis.
                Text(
                    text = data.message.asString(),
                    modifier = Modifier
                        .weight(1f)
                        .optionalPadding(start = LocalSpacing.current.medium, end = LocalSpacing.current.small),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = LocalAppTypography.current.body
                )
                // Action types show a text button only when a label is set, Confirm shows nothing
                // here, and every other type gets a close button.
                when (data.type) {
                    SnackbarType.Success.WithAction,
                    SnackbarType.Warning.WithAction,
                    SnackbarType.Info.WithCountdown -> {
                        data.actionLabel?.let { TextActionButton(it.asString(), ActionClick(2, data)) }
                    }
                    // Its actions are shown in the row below.
                    SnackbarType.Warning.Confirm -> Unit
                    else -> {
                        val size = LocalDimensions.current.iconSize
                        IconActionButton(
                            icon = IconSource(null, 2131165380, 7),
                            onClick = CloseClick(1, data),
                            contentDescription = stringResource(2131755284),
                            size = size
                        )
                    }
                }
            }
            // A second row appears only for Confirm, with secondary before primary at the right
            // edge, and for the countdown type, as a progress bar.
            when (data.type) {
                SnackbarType.Warning.Confirm -> Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    data.secondaryActionLabel?.let { TextActionButton(it.asString(), SecondaryActionClick(1, data)) }
                    // Kind 0 makes the runner call performAction on the data.
                    data.actionLabel?.let { TextActionButton(it.asString(), SnackbarActionRunner(0, data)) }
                }
                // The bar runs for the type's snackbar duration, converted to milliseconds.
                SnackbarType.Info.WithCountdown -> AnimatedLinearProgressIndicator(
                    toMillis(data.type.toSnackbarDuration(), false, null).toDuration(DurationUnit.MILLISECONDS),
                    null,
                    0L
                )
                else -> Unit
            }
        }
    }
}
