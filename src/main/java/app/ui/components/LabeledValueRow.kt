/*
 * Shows a string-resource label and a text value side by side in one full-width row, separated by
 * the small spacing and aligned to the top, so a value that wraps lines up with the label's first
 * line.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import app.dimens.LocalSpacing

@Composable
fun LabeledValueRow(
    label: Int,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        verticalAlignment = Alignment.Top,
    ) {
        Text(text = stringResource(label))
        // The weight gives the value all leftover width, so a long value wraps under itself
        // instead of squeezing the label.
        Text(
            text = value,
            modifier = Modifier.weight(1f, fill = true),
            textAlign = TextAlign.End,
        )
    }
}
