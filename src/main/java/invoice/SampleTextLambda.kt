/*
 * Shows one of two fixed sample strings, chosen by showSample, in the secondary button text style.
 */
package invoice

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedTypography as LocalTypography

@Composable
internal fun SampleTextLambda(
    showSample: Boolean,
) = Text(text = if (showSample) "abc" else "123", style = LocalTypography.current.buttonSecondary)
