/*
 * Provides spacers for previews: weighted spacers that take leftover space in a Column or Row, and
 * fixed-height vertical gaps whose heights come from LocalSpacing, all built on VerticalSpacer.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.dimens.LocalSpacing

@Composable
fun ColumnScope.PreviewColumnSpacer(weight: Float = 1f) {
    // fill = true gives the spacer its whole weighted share, so spacers of weight 1 and 2 in one
    // Column split the leftover height one third to two thirds.
    Spacer(Modifier.weight(weight, true))
}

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
fun RowScope.PreviewRowSpacer(weight: Float = 1f) {
    Spacer(Modifier.weight(weight, true))
}

@Composable
fun PreviewSmallSpacing() {
    // Takes its height from the large spacing value.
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
    Spacer(Modifier.height(height))
}

/** The gap above a dialog's title (the sync dialog's list starts with it). */
@Composable
fun TopSpacer() {
    // Uses the same medium spacing as PreviewLargeSpacing.
    VerticalSpacer(LocalSpacing.current.medium)
}
