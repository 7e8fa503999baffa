package app.locale

import javax.inject.Inject

/**
 * The default-locale dependency that [DefaultLocaleHolder] hands to the language override before
 * field injection runs; its callers read the default locale from the system configuration.
 */
class GetDefaultLocaleUseCase @Inject constructor()
