/*
 * Shows the company carried in the CompanyDetail route, which InstallationsViewModel decodes from
 * its saved state, and hands each choice back to that view model. The filled button leads to the
 * activation request by phone number, the outlined button to PIN entry, and the back arrow ends
 * the flow. The screen keeps no state of its own: company is a val set when the view model is
 * created, so what is shown stays fixed for the screen's life.
 */
package companydetail.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R

/**
 * The company's registration number, name and address, to be confirmed before the activation.
 */
@Composable
fun InstallationsScreen(viewModel: InstallationsViewModel = hiltViewModel()) {
    val company = viewModel.company
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.activations_company_detail_title)) },
                navigationIcon = {
                    IconButton(onClick = viewModel::onNavigateUp) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
                    }
                },
            )
        },
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth()) {
            // The name comes first, as the heading, then the registration number and the address,
            // each in the body style.
            Text(text = company.name, style = MaterialTheme.typography.h6)
            Text(text = company.companyRegistrationId)
            Text(text = company.address)
            Spacer(modifier = Modifier.height(24.dp))
            // Each method reference is passed straight to onClick. The handler launches on
            // viewModelScope, so a tap emits one navigation event and returns at once.
            Button(onClick = viewModel::onRequestActivation, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.activations_request_activation))
            }
            OutlinedButton(onClick = viewModel::onActivateWithPin, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.activations_activate_with_pin))
            }
        }
    }
}
