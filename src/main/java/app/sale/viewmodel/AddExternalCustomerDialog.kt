/*
 * Places the external customer id form on a Material Surface and hands the id and every callback
 * straight through. The optional modifier styles only the surface, while the form sets its own
 * width and padding.
 */
package app.sale.viewmodel

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object AddExternalCustomerDialog {

    @Composable
    fun showDialog(
        id: String,
        saveCustomerId: () -> Unit,
        updateCustomerId: (String) -> Unit,
        navigateBack: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        Surface(modifier = modifier) {
            AddExternalCustomerContent(
                customerId = id,
                saveCustomerId = saveCustomerId,
                updateCustomerId = updateCustomerId,
                navigateBack = navigateBack,
            )
        }
    }
}
