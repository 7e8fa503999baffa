/*
 * Lays out a card body as a full-width padded column: the headline, a spacer, optional content
 * followed by its own spacer, and then optional supporting content, with an outline border when
 * bordered is set.
 */
package app.datepicker

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.border
import app.dimens.LocalBorders
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.ui.spacing.VerticalSpacer as ContentSpacer
import app.ui.spacing.VerticalSpacer as SectionSpacer

internal class CardContent(
    val bordered: Boolean,
    val headline: @Composable () -> Unit,
    val content: (@Composable () -> Unit)?,
    val supportingContent: (@Composable () -> Unit)?
) {

    @Composable
    operator fun invoke(card: ColumnScope) {
        // Padding comes before border in the chain, so the border is drawn inside the medium
        // padding rather than at the column's outer edge.
        val modifier = Modifier.fillMaxWidth()
            .padding(LocalSpacing.current.medium)
        Column(
            modifier = if (bordered) modifier.border(LocalBorders.current.small, LocalExtendedColors.current.outline) else modifier
        ) {
            headline()
            // This spacer is always added, even when both content and supportingContent are null.
            SectionSpacer()

            content?.let {
                it()
                ContentSpacer()
            }

            supportingContent?.invoke()
        }
    }
}
