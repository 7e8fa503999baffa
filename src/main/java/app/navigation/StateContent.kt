/*
 * Renders one initialization state: a spinner for the splash, description screens for the two
 * error kinds with their message as the action label, and a configuration section for network
 * unavailability.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.status.ConfigSection
import app.ui.status.DescriptionContent
import app.ui.status.Spinner

@Composable
internal fun StateContent(
    state: InitState,
    onRetryButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) = when (state) {
    is InitState.Splash -> Spinner(state, modifier)

    is GeneralErrorState -> DescriptionContent(
        modifier = modifier,
        descriptionText = stringResource(R.string.description_general_error),
        actionLabel = state.message,
    )

    is ServerResponseState -> DescriptionContent(
        modifier = modifier,
        descriptionText = stringResource(R.string.description_server_response_error),
        actionLabel = state.message,
    )

    // Of these branches, only this one receives the retry callback; any other InitState falls to
    // the else branch and renders nothing.
    NetworkUnavailable -> ConfigSection(
        modifier = modifier,
        onRetryButtonClick = onRetryButtonClick,
    )

    else -> {}
}
