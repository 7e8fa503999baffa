package country

import app.provider.articles.Country

// Confirming is possible once a country is selected.
internal val IsConfirmEnabledCoroutine: suspend (Country?) -> Boolean = { selectedCountry -> selectedCountry != null }
