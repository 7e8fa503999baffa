/*
 * Renders one RuntimeAppOperationUiState as a full-width card. A caption bar shows the localized
 * operation type and app name, with a status line below it. A spinner sits beside them only while
 * the operation is processing. Both the status text and the spinner depend on operationStatus
 * alone.
 */
package app.management.runtime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import androidx.compose.ui.unit.dp
import app.reboot.ui.OperationCaptionBar
import app.ui.components.PreviewTinySpacing
import app.ui.components3.ProgressBar

@Composable
fun OperationItem(
    operation: RuntimeAppOperationUiState
) {
    Surface(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.medium)
        ) {
            // SpaceEvenly spreads the text column and the optional spinner across the row; with no
            // spinner, the single column is centered.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Column {
                    OperationCaptionBar(
                        operationTypeCaption = stringResource(operation.operationType.localized),
                        title = operation.appName
                    )

                    PreviewTinySpacing()

                    Text(
                        text = when (operation.operationStatus) {
                            OperationStatus.WAITING -> stringResource(R.string.processing_status_waiting)
                            OperationStatus.PROCESSING -> stringResource(R.string.processing_status_in_progress)
                            OperationStatus.FINISHED -> stringResource(R.string.processing_status_finished)
                            OperationStatus.FAILED -> stringResource(R.string.processing_status_failed)
                            // INVALID reuses the failed text, so users cannot tell INVALID from
                            // FAILED.
                            OperationStatus.INVALID -> stringResource(R.string.processing_status_failed)
                        },
                        color = LocalExtendedColors.current.material.onSurface,
                        style = LocalExtendedTypography.current.material.body2
                    )
                }

                // Only PROCESSING adds the 48 dp spinner; every other status leaves just the text
                // column.
                if (operation.operationStatus == OperationStatus.PROCESSING)
                    ProgressBar(size = 48.dp, strokeWidth = 4.dp)
            }
        }
    }
}
