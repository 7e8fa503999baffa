/*
 * Maps domain values onto UI types. An elapsed time becomes a localized string, a snackbar result
 * becomes the ui.common enum entry of the same name, and an info-message state becomes a
 * SnackbarUiState with a snackbar type chosen by its variant.
 */
package app.common.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.status.ElapsedTime
import snackbar.SnackbarResult
import ui.infomessage.InfoMessageUiState
import ui.common.ActionVariant
import sale.snackbar.SnackbarType
import sale.snackbar.SnackbarUiState

@Composable
fun formatElapsedTime(elapsedTime: ElapsedTime) = run {
    val days = elapsedTime.days
    val hours = elapsedTime.hours
    val minutes = elapsedTime.minutes

    // If all three parts are zero, the result is the elapsed_time7 string. Otherwise only the
    // positive parts are formatted, in days-hours-minutes order, and joined with no separator. For
    // example, 0 days, 2 hours and 5 minutes yields the elapsed_time2 and elapsed_time4 strings
    // back to back.
    if (minutes == 0 && hours == 0 && days == 0) stringResource(R.string.elapsed_time7)
    else listOfNotNull(
        if (days > 0) stringResource(R.string.elapsed_time1, days) else null,
        if (hours > 0) stringResource(R.string.elapsed_time2, hours) else null,
        if (minutes > 0) stringResource(R.string.elapsed_time4, minutes) else null,
    ).joinToString("")
}

/**
 * The when is exhaustive over the four results, so a new enum entry stops compilation until it is
 * mapped.
 */
fun SnackbarResult.toActionType(): ui.common.SnackbarResult = when (this) {
    SnackbarResult.SHOWN -> ui.common.SnackbarResult.SHOWN
    SnackbarResult.DISMISSED -> ui.common.SnackbarResult.DISMISSED
    SnackbarResult.PERFORM_ACTION_1 -> ui.common.SnackbarResult.PERFORM_ACTION_1
    SnackbarResult.PERFORM_ACTION_2 -> ui.common.SnackbarResult.PERFORM_ACTION_2
}

fun InfoMessageUiState.toUiState() = SnackbarUiState(
    type = when (type) {
        ActionVariant.ProgressVariant.DefaultProgressVariant -> SnackbarType.SnackbarVariant.SnackbarVariantPrimary
        ActionVariant.ProgressVariant.SingleActionWithProgressVariant -> SnackbarType.SnackbarVariant.SnackbarVariantSecondary
        ActionVariant.SingleActionVariant.SingleActionOnlyVariant -> SnackbarType.SnackbarSeverity.SnackbarSeverityError
        ActionVariant.SingleActionVariant.DefaultSingleActionVariant -> SnackbarType.SnackbarSeverity.SnackbarSeverityInfo
        ActionVariant.SuccessVariant -> SnackbarType.SnackbarUnspecified
        ActionVariant.TwoActionsVariant.TwoActionsOnlyVariant -> SnackbarType.SnackbarPlacement.SnackbarPlacementCenter
        ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant -> SnackbarType.SnackbarPlacement.SnackbarPlacementTop
        ActionVariant.TwoActionsVariant.SingleActionTwoActionsVariant -> SnackbarType.SnackbarPlacement.SnackbarPlacementBottom
    },
    message = message,
    actionLabel1 = actionLabel1,
    actionLabel2 = actionLabel2,
    customDisplayDuration = customDisplayDuration
)
