/*
 * Renders the external documents download dialog: a confirm header, two text fields and an
 * on-screen KeyboardPanel. Both field values come from the caller's state, and every edit, key
 * press and confirmation goes back out only as an ExternalDocumentsEvent through onEvent. Each
 * field writes its focus into a remembered flag. The keyboard handler reads those flags to decide
 * which field a key belongs to, so the flags must stay in step with real focus. A result dialog
 * driven by infoMessageUiState is drawn on top, inside the same box.
 */
package app.documents.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing
import app.documents.external.ExternalDocumentsEvent
import app.documents.external.OnCompanyIdKeyboardEvent
import app.documents.external.OnReferenceKeyboardEvent
import app.documents.external.RetryDownload
import app.documents.external.UpdateCompanyId
import app.documents.external.UpdateReference
import app.keyboard.ButtonMode
import ui.text.ContentWrapper as DisableSoftKeyboard
import app.keyboard.EnterAction
import app.keyboard.KeyboardPanel
import app.textfield.valueTextField
import app.ui.components.ContentBox
import app.ui.components.PreviewTinySpacing
import app.ui.dialog.ConfirmHeader
import androidx.compose.material.Divider as Divider
import ui.infomessage.InfoMessageUiState
import app.ui.result.showResultDialog

@Composable
internal fun DownloadExternalDocumentsDialog(
    state: ExternalDocumentListScreenUiState.DownloadDialogUiState,
    infoMessageUiState: InfoMessageUiState? = null,
    onEvent: (ExternalDocumentsEvent) -> Unit
) {
    // The requesters and flags are remembered so they survive recomposition; the keyboard callback
    // reads the flags long after they were written.
    val companyIdFocusRequester = remember { FocusRequester() }
    val isCompanyIdFocused = remember { mutableStateOf(false) }
    val referenceFocusRequester = remember { FocusRequester() }
    val isReferenceFocused = remember { mutableStateOf(false) }

    ContentBox {
        // A constant key runs this once when the dialog enters composition, so the company ID field
        // starts focused. (It runs in the dialog window's composition, where the field is attached.)
        LaunchedEffect(true) {
            companyIdFocusRequester.requestFocus()
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Surface {
                Column(
                    modifier = Modifier.padding(
                        horizontal = LocalSpacing.current.small,
                        vertical = LocalSpacing.current.small
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Confirming sends RetryDownload; the header slot is filled with empty
                    // content.
                    ConfirmHeader(
                        positiveButtonClick =  { onEvent(RetryDownload) },
                        headerContent = DialogComposables.PlaceholderContent
                    )

                    PreviewTinySpacing()

                    // weight(1f) gives the fields whatever height remains between the header and
                    // the fixed-height keyboard, and the column scrolls when the fields do not
                    // fit.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement
                            .spacedBy(LocalSpacing.current.medium),
                        horizontalAlignment = Alignment.Start
                    ) {
                        DisableSoftKeyboard {
                            // The field is controlled: it shows state.companyId, and a change
                            // appears only after the caller handles UpdateCompanyId and passes
                            // back new state.
                            valueTextField(
                                value = state.companyId,
                                modifier = Modifier
                                    .onFocusChanged {
                                        // This flag is the only way the keyboard handler learns
                                        // that this field holds focus.
                                        isCompanyIdFocused.value = it.isFocused
                                    },
                                label = DialogComposables.LabelContent,
                                onValueChange = {
                                    onEvent(UpdateCompanyId(it))
                                },
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    unfocusedBorderColor = LocalExtendedColors.current.outline
                                ),
                                focusRequester = companyIdFocusRequester,
                            )
                        }

                        DisableSoftKeyboard {
                            // This is controlled in the same way as the company ID field: the text
                            // changes only once the caller handles UpdateReference and supplies
                            // new state.
                            valueTextField(
                                value = state.reference,
                                modifier = Modifier
                                    .onFocusChanged {
                                        // This flag is set false when focus leaves, so after Enter
                                        // moves focus here the company ID branch no longer
                                        // matches.
                                        isReferenceFocused.value = it.isFocused
                                    },
                                label = DialogComposables.SupportingTextContent,
                                onValueChange = {
                                    onEvent(UpdateReference(it))
                                },
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    unfocusedBorderColor = LocalExtendedColors.current.outline
                                ),
                                focusRequester = referenceFocusRequester,
                            )
                        }
                    }

                    Divider()

                    // The keyboard height comes from LocalDimensions, which sets how much room the
                    // weighted field column above it gets.
                    KeyboardPanel(
                        modifier = Modifier
                            .height(LocalDimensions.current.keyboardHeight)
                            .fillMaxWidth(),
                        mode = ButtonMode.ActionMode.ClearableState.DefaultClearable,
                        onKeyEvent = { keyAction ->
                            when {
                                // Company ID is checked first. If neither flag is set, for example
                                // before the first focus request has landed, the key falls through
                                // the when and is dropped.
                                isCompanyIdFocused.value -> {
                                    // Done on the company ID field moves on to the reference field
                                    if (keyAction == EnterAction) {
                                        // Only focus moves here and no event is sent. The focus
                                        // change then flips both flags, so the next key goes to
                                        // the reference field.
                                        referenceFocusRequester.requestFocus()
                                    } else {
                                        onEvent(OnCompanyIdKeyboardEvent(keyAction))
                                    }
                                }

                                // Nothing is intercepted here: an EnterAction on this field is
                                // passed on as OnReferenceKeyboardEvent(EnterAction), like any
                                // other key.
                                isReferenceFocused.value -> {
                                    onEvent(OnReferenceKeyboardEvent(keyAction))
                                }
                            }
                        }
                    )
                }
            }
            // infoMessageUiState defaults to null when the caller omits it. The callback reports
            // InfoMessageResult back through onEvent.
            showResultDialog(infoMessageUiState) {
                onEvent(ExternalDocumentsEvent.InfoMessageResult)
            }
        }
    }
}
