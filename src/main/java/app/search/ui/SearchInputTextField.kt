/*
 * Two search pieces: a text field that shows either the caller's value or its own saved text, and
 * a centred icon-and-label block for an empty state. The field forwards every edit, and when
 * asked, takes the focus once it is composed and enabled.
 */
package app.search.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * A one-line search input with a search icon. With no [value] it keeps the typed text itself; every
 * edit goes to [onValueChange]. [autoFocus] asks for the focus when it enters the composition.
 */
@Composable
fun SearchInputTextField(
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    value: String? = null,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    autoFocus: Boolean = true,
) {
    // Updated on every edit even while a value is given; it only shows when value is null, so a
    // caller that later passes null sees the last text typed here.
    var ownText by rememberSaveable { mutableStateOf("") }
    // remember keeps one FocusRequester across recompositions; it has to be attached through the
    // modifier before requestFocus is called, and the effect below runs only after composition has
    // done that.
    val focusRequester = remember { FocusRequester() }
    OutlinedTextField(
        value = value ?: ownText,
        onValueChange = {
            ownText = it
            onValueChange(it)
        },
        modifier = modifier.focusRequester(focusRequester),
        enabled = enabled,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it) } },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        singleLine = true,
    )
    // Keyed on the requester, the effect runs once each time this branch enters the composition,
    // not on every recomposition; a field that turns from disabled to enabled makes the branch
    // enter then and take the focus.
    if (autoFocus && enabled) {
        LaunchedEffect(focusRequester) { focusRequester.requestFocus() }
    }
}

/** An empty-state line: a search icon above [text], centred. */
@Composable
fun IconLabel(text: String, modifier: Modifier = Modifier) {
    // The column fills the width and pads 24 dp on every side, and centres the icon and the text
    // horizontally.
    Column(modifier = modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
        Text(text = text)
    }
}
