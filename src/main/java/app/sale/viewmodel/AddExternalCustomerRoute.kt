/*
 * Connects the external customer dialog to SaleViewModel. The query flow becomes the shown id and
 * is collected only while the lifecycle is at least started. The view model's save, update and
 * back methods become the dialog's callbacks.
 */
package app.sale.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

object AddExternalCustomerRoute {

    @Composable
    fun render(
        viewModel: SaleViewModel = hiltViewModel(),
    ) {
        val customerId by viewModel.query.collectAsStateWithLifecycle()
        AddExternalCustomerDialog.showDialog(
            id = customerId,
            saveCustomerId = viewModel::saveCustomerId,
            updateCustomerId = viewModel::updateCustomerId,
            navigateBack = viewModel::navigateBack,
        )
    }
}
