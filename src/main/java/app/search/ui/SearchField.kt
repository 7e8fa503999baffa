/*
 * A single-line search box with a search icon whose text lives in saveable state of its own; the
 * parent only hears each edit through onValueChange and has no way to set or clear the shown text.
 */
package app.search.ui

import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * A one-line search input that keeps its own text and reports every edit.
 */
@Composable
fun SearchField(
    placeholder: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the typed query across recompositions and saved-state restores such
    // as a configuration change; it starts empty.
    var query by rememberSaveable { mutableStateOf("") }
    // The local query is updated before the callback runs, so the field shows the new text even if
    // the caller ignores the edit.
    OutlinedTextField(
        value = query,
        onValueChange = {
            query = it
            onValueChange(it)
        },
        modifier = modifier,
        placeholder = { Text(text = placeholder) },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        singleLine = true,
    )
}
