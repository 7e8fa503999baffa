/*
 * Draws one country entry as a row: an optional 32dp flag image with slightly rounded corners,
 * then the phone number prefix. When the prefix is null, a placeholder string resource is shown
 * instead. The caller's modifier is added after the row's own sizing and padding.
 */
package countrypicker

import alpha.placeholderAlpha
import alpha.valueAlpha
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import image.showImage
import app.dimens.LocalSpacing
import app.common.presentation.optionalPadding

@Composable
public fun CountryField(
    modifier: Modifier,
    flagUrl: String?,
    phoneNumberPrefix: String?,
) {
    // The caller's modifier comes last in the chain, so clicks or width set by the caller apply
    // inside the row's small padding.
    Row(
        modifier = Modifier.wrapContentSize()
            .optionalPadding(all = LocalSpacing.current.small)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a flag URL no image slot is drawn, so the text starts at the row's start edge.
        if (flagUrl != null) {
            showImage(
                modifier =
                    Modifier.size(32.dp)
                        .optionalPadding(horizontal = LocalSpacing.current.extraSmall)
                        .clip(RoundedCornerShape(2)),
                url = flagUrl,
            )
        }

        // The placeholder text is drawn with a different alpha than a real prefix
        val contentAlpha = if (phoneNumberPrefix == null) placeholderAlpha() else valueAlpha()

        CompositionLocalProvider(
            LocalContentAlpha provides contentAlpha,
        ) {
            // The same null check on the prefix chose the alpha above, so the placeholder text
            // always gets the placeholder alpha.
            Text(
                text = phoneNumberPrefix ?: stringResource(R.string.stream_country_code_placeholder),
            )
        }
    }
}
