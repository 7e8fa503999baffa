/*
 * Resolves a country's display label during composition, since it reads LocalContext. Only the
 * primary locale is consulted, so secondary device languages are never tried.
 */
package country

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.provider.articles.Country
import java.util.Locale

// Name in the current locale's language, else the English one, else the country code.
internal val LocalizedCountryNameLambda: @Composable (Country) -> String = { country ->
    val context = LocalContext.current
    val locale: Locale = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        context.resources.configuration.locale
    } else {
        context.resources.configuration.locales[0]
    }
    (country.localizations.firstOrNull {
        // Compares language only: a Canadian French locale yields fr and matches a localization
        // tagged fr.
        it.languageCode == locale.language
    } ?: country.localizations.firstOrNull {
        it.languageCode == "en"
    })?.countryName ?: country.code.value
}
