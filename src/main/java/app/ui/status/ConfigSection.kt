/*
 * Lays out a padded, full-width column with two lines of text read from string resources and a
 * button that calls the caller's onRetryButtonClick. The section keeps no state of its own.
 */
package app.ui.status

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components.PreviewSmallSpacing
import app.ui.components.VerticalSpacer
import app.ui.components2.StyledTextButton
import layout.StringResources

@Composable
fun ConfigSection(modifier: Modifier, onRetryButtonClick: () -> Unit) {
    val spacing = LocalSpacing.current
    val typography = LocalExtendedTypography.current
    // The start, end and bottom sides use medium spacing, while the top uses the smaller small
    // spacing.
    Column(
        modifier = modifier
            .padding(start = spacing.medium, top = spacing.small, end = spacing.medium, bottom = spacing.medium)
            .fillMaxWidth()
    ) {
        val version = StringResources.read(2131756218)
        Text(text = version, style = typography.body3)
        PreviewSmallSpacing()
        val sampleRate = StringResources.read(2131756217)
        Text(text = sampleRate, style = typography.body4)
        VerticalSpacer(spacing.medium)
        val configText = StringResources.read(2131756433)
        // A click goes straight to onRetryButtonClick, so any retry work and state change belong
        // to the caller. The button fills the space left inside its large padding.
        StyledTextButton(
            text = configText,
            onClick = onRetryButtonClick,
            modifier = Modifier.padding(spacing.large).fillMaxSize()
        )
    }
}
