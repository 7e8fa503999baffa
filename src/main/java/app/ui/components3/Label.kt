package app.ui.components3

import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.R

/**
 * A title line; without a text it shows the app name, as Title.Default does.
 */
@Composable
fun Label(text: String = stringResource(R.string.app_name)) {
    Text(text = text, style = MaterialTheme.typography.h6, textAlign = TextAlign.Center)
}

/**
 * The title of Title.Extended above its message.
 */
@Composable
fun TitleWithMessage(title: String, message: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Label(text = title)
        Text(text = message, style = MaterialTheme.typography.body1, textAlign = TextAlign.Center)
    }
}
