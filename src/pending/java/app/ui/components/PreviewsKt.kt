package app.ui.components

import D.B0_2
import D.v_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.i_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.LocalSpacing

@Composable
fun PreviewColumnSpacer(weight: Float = 1f) {
    Spacer(B0_2.a.b(Modifier, weight, true))
}

/**
 * Reads LocalSpacing.current during composition, so the gap follows whichever spacing set the
 * surrounding tree provides.
 */
@Composable
fun PreviewDefaultSpacing() {
    VerticalSpacer(LocalSpacing.current.extraSmall)
}

@Composable
fun PreviewLargeSpacing() {
    VerticalSpacer(LocalSpacing.current.medium)
}

@Composable
fun PreviewMediumSpacing() {
    VerticalSpacer(LocalSpacing.current.mediumSmall)
}

@Composable
fun PreviewRowSpacer(weight: Float = 1f) {
    Spacer(v_2.a.a(Modifier, weight, true))
}

@Composable
fun PreviewSmallSpacing() {
    VerticalSpacer(LocalSpacing.current.large)
}

@Composable
fun PreviewTinySpacing() {
    VerticalSpacer(LocalSpacing.current.small)
}

@Composable
fun PreviewXLargeSpacing() {
    VerticalSpacer(LocalSpacing.current.mediumLarge)
}

@Composable
fun VerticalSpacer(height: Dp) {
    Spacer(i_2.n(Modifier, height))
}
