package companycountry

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import company.country.CountryNavigationAction
import country.CountryScreen

/**
 * The choice of the company's country, the first step of the activation; confirming it goes on to
 * the business country.
 */
@Composable
fun CompanyCountryScreen(
    viewModel: CountryNavigationAction = hiltViewModel()
) {
    CountryScreen(
        toolbarTitle = stringResource(R.string.activations_company_country_title),
        confirmDialogTitle = stringResource(R.string.activations_company_country_confirm),
        viewModel = viewModel,
    )
}
