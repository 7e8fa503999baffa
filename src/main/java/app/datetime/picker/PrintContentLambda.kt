/*
 * Lays out the print preview: a scrolling list of report lines, a divider, a title and message,
 * and then the confirm and cancel buttons that call onPrint or onCancel. Each ReportLine variant
 * is drawn in its own way: one formatted text, two texts in a row, or a blank line. The report
 * column is weighted, so it gets only the height left after the fixed bottom section and scrolls
 * when it is long, instead of pushing the buttons out of view.
 */
package app.datetime.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.datepicker.BodyText
import app.datepicker.CaptionText
import app.datepicker.ConfirmDialogContent
import app.dimens.LocalSpacing
import app.layout.ReportLine
import app.layout.ReportLine.DivisionLine
import app.layout.ReportLine.OneColumnLine
import app.layout.ReportLine.TwoColumnLine
import app.print.PrintType
import app.ui.components.PreviewLargeSpacing
import app.ui.components.PreviewTinySpacing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import layout.R

@Composable
internal fun PrintContentLambda(
    type: PrintType,
    onPrint: () -> Unit,
    onCancel: () -> Unit,
    textCommands: List<ReportLine>,
    modifier: Modifier
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        PreviewLargeSpacing()
        // Print report rendered from the text commands, one composable per line type
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = LocalSpacing.current.medium)
                .verticalScroll(rememberScrollState())
        ) {
            // Lines are drawn in list order; an empty list leaves a blank scroll area above the
            // divider.
            for (command in textCommands) {
                when (command) {
                    is OneColumnLine -> {
                        // Built on the modifier passed in, so anything set on it by the caller
                        // also applies to every single-column line.
                        FormattedText(command.text, command.textFormat, modifier.fillMaxWidth())
                    }

                    is TwoColumnLine -> {
                        // Bottom alignment lines up the lower edges when the two texts have
                        // different font sizes.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // The weight makes the first text take all the width the second does
                            // not need, so the second text hugs the end and SpaceEvenly has no
                            // free space left to spread.
                            FormattedText(
                                text = command.firstText, format = command.firstTextFormat,
                                modifier = Modifier.weight(1f)
                            )
                            // Keeps the two columns from touching when the first text fills its
                            // width.
                            PreviewTinySpacing()
                            FormattedText(
                                text = command.secondText, format = command.secondTextFormat
                            )
                        }
                    }

                    is DivisionLine -> {
                        // An empty Text still measures one line tall, so a division shows up as a
                        // blank gap, not a drawn rule.
                        Text("")
                    }
                }
            }
        }
        Divider()
        // Only DAILY gets its own title; every other PrintType shares the generic one.
        val dialogTitle = if (type == PrintType.DAILY) stringResource(
            R.string.printDailyConfirmDialogTitle
        ) else stringResource(R.string.printConfirmDialogTitle)
        // The title and message stand above the two buttons.
        CaptionText(dialogTitle)
        BodyText(
            stringResource(
                R.string.printConfirmDialogMessage
            )
        )
        // Confirm is wired to onPrint, so accepting the dialog starts printing.
        ConfirmDialogContent(
            modifier = Modifier.padding(LocalSpacing.current.medium),
            onCancel = onCancel,
            onConfirm = onPrint,
        )
    }
}
