/*
 * Shows a footer that switches between a collapsed "add new note" row and an inline text editor.
 * Tapping the row sets the shared isEditing state, so the Box recomposes into the editing branch,
 * and a launched effect then moves focus into the text field. The keyboard's Done action and the
 * outlined button both run the same submit lambda. That lambda passes the text to onAddNote,
 * clears it and resets isEditing, which brings the row back.
 */
package notes.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.dimens.LocalSpacing

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddNewNoteFooter(
    onAddNote: (String) -> Unit,
    initiallyExpanded: Boolean = false
) {
    // Keyed on initiallyExpanded, so the mode survives recomposition but starts again from the new
    // value whenever the caller changes that argument.
    val isEditing = remember(initiallyExpanded) { mutableStateOf(initiallyExpanded) }
    // Kept across recompositions so the instance attached to the TextField is the same one the
    // effect below asks for focus.
    val focusRequester = remember { FocusRequester() }
    val spacing = LocalSpacing.current
    Box(modifier = Modifier.padding(top = spacing.small)) {
        if (isEditing.value) {
            // Remembered inside the editing branch, so the draft is dropped once the footer
            // collapses and reopening starts from an empty field.
            var text by remember { mutableStateOf("") }
            // Hands the entered text over, clears the field and collapses the footer
            val submit: () -> Unit = {
                onAddNote(text)
                text = ""
                isEditing.value = false
            }

            Column {
                // maxLines = 2 caps the visible height, and the keyboard shows Done because of
                // ImeAction.Done, which routes to submit.
                TextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = spacing.extraLarge)
                        .focusRequester(focusRequester),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            submit()
                        }
                    ),
                    maxLines = 2,
                    colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent)
                )
                OutlinedButton(
                    onClick = { submit() },
                    modifier = Modifier.align(Alignment.End)
                ) {
                    FooterComposables.outlinedButtonText()
                }
            }
            // The key is the MutableState object rather than its value, so the effect runs when
            // this branch enters composition, after the focusRequester modifier has been attached,
            // and again only if initiallyExpanded creates a new state object.
            LaunchedEffect(key1 = isEditing) {
                if (isEditing.value) {
                    focusRequester.requestFocus()
                }
            }
        } else {
            // Collapsed mode: a click only flips isEditing, and the editing branch above then
            // composes and takes focus.
            ListItem(
                modifier = Modifier.clickable { isEditing.value = true },
                icon = {
                    FooterComposables.addIcon()
                },
                text = {
                    FooterComposables.textLabel()
                }
            )
        }
    }
}
