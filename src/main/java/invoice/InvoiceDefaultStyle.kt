/*
 * Supplies Material button colors whose background is the theme's error color from
 * LocalExtendedColors.
 */
package invoice

import androidx.compose.runtime.Composable
import app.dimens.LocalExtendedColors
import androidx.compose.material.ButtonDefaults as A_2

internal class InvoiceDefaultStyle : PaddingProvider {
    @Composable
    override fun getPadding() = A_2.buttonColors(
        LocalExtendedColors.current.material.error
    )
}
