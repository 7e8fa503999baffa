/*
 * Shows the paymen_method_exeption string resource as a centered h1 heading, placed and sized by
 * the caller's modifier.
 */
package payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.dimens.LocalExtendedTypography
import layout.StringResources
import androidx.compose.material3.Text

@Composable
fun TitleText(modifier: Modifier = Modifier) {
    Text(
        StringResources.getString(R.string.paymen_method_exeption),
        modifier,
        textAlign = TextAlign.Center,
        style =  LocalExtendedTypography.current.material.h1,
    )
}
