/*
 * Builds the customer picker as a scaffold whose top bar carries the title and a back arrow. The
 * view model's query and customer list are collected as lifecycle-aware states. Both states are
 * handed to ColumnContent for the body, together with the view model.
 */
package app.customer

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.ui.topbar.AppTopBar

/** The sale route SelectCustomer: the search text on top and the matching customers below it. */
@Composable
fun SelectCustomerScreen(viewModel: SelectCustomerViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below the started state. The State objects themselves,
    // not their values, are passed down, so their values are read inside ColumnContent.
    val titleState = viewModel.query.collectAsStateWithLifecycle()
    val columnsState = viewModel.customers.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.customer_title),
                backgroundColor = MaterialTheme.colors.primary,
                navigationIcon = {
                    IconButton(onClick = { viewModel.navigateBack() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { innerPadding ->
        ColumnContent(innerPadding, titleState, viewModel, columnsState)
    }
}
