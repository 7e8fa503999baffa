/*
 * Lays out the body of the pending screen as a padded, centred column. It holds a subtitle that
 * includes the phone number and a button that starts a status check.
 */
package pending

import app.R as Resources

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components2.ToggleTextButton
import app.ui.components.VerticalSpacer
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing

@Composable
internal fun PendingContent(
    state: PendingScreenUiState,
    onCheckStatus: () -> Unit
) {
    // Padding comes before fillMaxWidth, so the column fills the width that is left inside the
    // medium padding.
    Column(Modifier.padding(LocalSpacing.current.medium).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The phone number from state is the format argument of the subtitle string resource.
        Text(
            text = stringResource(Resources.string.activations_pending_subtitle, state.phoneNumber),
            style = LocalExtendedTypography.current.material.body1
        )
        VerticalSpacer(LocalSpacing.current.medium)
        // The button only calls onCheckStatus; the caller draws the loading and error states.
        ToggleTextButton(
            onClick = onCheckStatus,
            text = stringResource(Resources.string.activations_check_status_button)
        )
    }
}
