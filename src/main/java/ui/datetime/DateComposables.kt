/*
 * Renders a nullable epoch-millisecond date as a tappable outlined button whose content is the
 * date in the device's medium date format, alongside the shared date-range icon.
 */
package ui.datetime

import android.text.format.DateFormat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.ui.components2.OutlinedButton
import java.util.Date

@Composable
fun DateText(
    date: Long?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
) {
    val context = LocalContext.current
    val dateFormatter = remember {
        DateFormat.getMediumDateFormat(context)
    }

    // A null date gives an empty string rather than a placeholder.
    val content = date?.let {
        dateFormatter.format(Date(it))
    }.orEmpty()

    // A non-null text from the caller is passed in place of the string resource.
    OutlinedButton(
        onClick,
        content,
        modifier,
        DateSingletons.content,
        text ?: stringResource(2131755605),
        true,
    )
}
