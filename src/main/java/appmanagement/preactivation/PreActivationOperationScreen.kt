/*
 * Renders one pre-activation operation as a full-width card. The card has a caption bar with the
 * localized operation type and the title, a status line whose text and colour follow the current
 * progress, and, beside it, an indicator for states that are still running. Everything is derived
 * from the single UI state passed in, so recomposing with a new progress value is what updates the
 * card.
 */
package appmanagement.preactivation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components3.PercentProgress
import app.ui.components3.ProgressBar
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.reboot.ui.OperationCaptionBar
import app.ui.components.PreviewTinySpacing
import appmanagement.preactivation.OperationProgress.CleanupProgress
import appmanagement.preactivation.OperationProgress.DownloadProgress
import appmanagement.preactivation.OperationProgress.Idle
import appmanagement.preactivation.OperationProgress.ProcessingProgress
import ui.resources.asString

/**
 * Reads only its parameter and the composition locals for spacing, colours and typography.
 */
@Composable
fun Content(
    operation: PreActivationAppOperationUiState,
) {
    Surface(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.medium),
        ) {
            // The row holds the text column and, for running states, an indicator beside it;
            // SpaceEvenly spreads the free width around them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Read once into a local so that all three when blocks below branch on the same
                // value and can smart-cast to its subtypes.
                val progress = operation.progress

                Column {
                    OperationCaptionBar(
                        operationTypeCaption = stringResource(operation.operationType.localized),
                        title = operation.title,
                    )

                    PreviewTinySpacing()

                    // This when is used as an expression, so both the outer and nested branches
                    // must be exhaustive over the sealed hierarchy; adding an OperationProgress
                    // subtype fails to compile here until it is given a text.
                    val text =
                        when (progress) {
                            is Idle -> {
                                stringResource(2131755118)
                            }

                            is DownloadProgress -> {
                                when (progress) {
                                    is DownloadProgress.Downloading -> {
                                        stringResource(2131755115)
                                    }

                                    is DownloadProgress.Success -> {
                                        stringResource(2131755114)
                                    }

                                    is DownloadProgress.Failure -> {
                                        stringResource(2131755113)
                                    }
                                }
                            }

                            is ProcessingProgress -> {
                                when (progress) {
                                    is ProcessingProgress.Processing -> {
                                        stringResource(2131755117)
                                    }

                                    is ProcessingProgress.Success -> {
                                        stringResource(2131755112)
                                    }

                                    is ProcessingProgress.Failure -> {
                                        // This is the only case whose text comes from the state
                                        // itself rather than from a fixed string resource.
                                        progress.errorMessage.asString()
                                    }
                                }
                            }

                            is CleanupProgress -> {
                                when (progress) {
                                    is CleanupProgress.Cleaning -> {
                                        stringResource(2131755110)
                                    }

                                    is CleanupProgress.Failure -> {
                                        stringResource(2131755111)
                                    }

                                    is CleanupProgress.Success -> {
                                        // Uses the same string resource ID as
                                        // ProcessingProgress.Success, so both successful endings
                                        // show identical text.
                                        stringResource(2131755112)
                                    }
                                }
                            }
                        }

                    // Only the three Failure cases get the error colour; Idle, running and success
                    // states all use onSurface.
                    val textColor =
                        when (progress) {
                            is DownloadProgress.Failure,
                            is ProcessingProgress.Failure,
                            is CleanupProgress.Failure,
                            -> LocalExtendedColors.current.material.error
                            else -> LocalExtendedColors.current.material.onSurface
                        }

                    Text(
                        text = text,
                        color = textColor,
                        style = LocalExtendedTypography.current.material.body2,
                    )
                }

                // Unlike the text selection, this when has an else branch, so a new subtype
                // compiles here and simply shows no indicator. Downloading passes its percentage
                // unchanged to PercentProgress, while Processing and Cleaning show a ProgressBar
                // called without a value.
                when (progress) {
                    is DownloadProgress.Downloading -> PercentProgress(
                        percent = progress.percentage,
                    )

                    is ProcessingProgress.Processing,
                    is CleanupProgress.Cleaning,
                    -> ProgressBar()

                    else -> {}
                }
            }
        }
    }
}
