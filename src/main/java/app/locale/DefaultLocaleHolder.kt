/*
 * Injectable holder that hands a GetDefaultLocaleUseCase to its callers.
 */
package app.locale

import javax.inject.Inject

class DefaultLocaleHolder @Inject constructor(
    val getDefaultLocaleUseCase: GetDefaultLocaleUseCase,
)
