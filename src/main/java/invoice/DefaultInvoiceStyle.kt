/*
 * Supplies the stock Material button colors through the PaddingProvider's getPadding, passing no
 * color overrides to buttonColors.
 */
package invoice

import androidx.compose.runtime.Composable
import androidx.compose.material.ButtonDefaults as A_2
import androidx.compose.material.ButtonColors as X_2

/**
 * Provider that uses the default values.
 */
internal class DefaultInvoiceStyle : PaddingProvider {
    @Composable
    override fun getPadding(): X_2 =
        A_2.buttonColors()
}
