/*
 * Answers true only when successOrNull yields a non-empty operations list for the country; a
 * failed load or an empty list gives false.
 */
package appmanagement.usecase

import app.flow.successOrNull

class IsPreActivationAppOperationsAvailableUseCase(
    private val repository: PreActivationOperationsUseCase
) {
    suspend operator fun invoke(countryCode: String): Boolean {
        return repository(countryCode).successOrNull()?.isNotEmpty() == true
    }
}
