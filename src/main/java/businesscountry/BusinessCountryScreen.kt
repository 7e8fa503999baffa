package businesscountry

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import country.CountryScreen

/**
 * The choice of the country the business runs in; confirming it goes on to the choice of the
 * device mode.
 */
@Composable
fun BusinessCountryScreen(
    viewModel: SelectBusinessCountryAction = hiltViewModel()
) {
    CountryScreen(
        toolbarTitle = stringResource(R.string.activations_business_country_title),
        confirmDialogTitle = stringResource(R.string.activations_business_country_confirm),
        viewModel = viewModel,
    )
}
