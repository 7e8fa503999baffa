/*
 * Shows a progress bar above a processing message, stacked from the top-start corner of a column
 * sized to its content.
 */
package app.billpayment.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalExtendedTypography
import app.ui.components.PreviewDefaultSpacing
import layout.StringResources

@Composable
internal fun ProcessingScreen(modifier: Modifier = Modifier) {
    // Height is set to the children's maximum intrinsic height, so the column wraps its content
    // instead of filling the space it is offered.
    Column(
        modifier = modifier.height(IntrinsicSize.Max),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // No progress value is passed, so the bar runs in indeterminate mode.
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        PreviewDefaultSpacing()
        Text(
            text = StringResources.stringResource(R.string.bills_checkout_pay_boom_processing),
            modifier = Modifier.fillMaxWidth(),
            style = LocalExtendedTypography.current.material.h6
        )
    }
}
