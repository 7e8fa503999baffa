/*
 * Resolves the designation for a distribution from the configured option, logs the result as a
 * warning, and returns it.
 */
package designation

import config.Setting.DistributionDesignation.DistributionDesignationOption
import login.LoginState

class DesignationInvokeLambda(val setValue: DesignationUseCase) {
    suspend operator fun invoke(state: DistributionDesignationOption, designation: String?): String? {
        val t = when (state) {
            DistributionDesignationOption.DO_NOT_ENTER -> null
            DistributionDesignationOption.ACCORDING_TO_THE_CASHIER_NUMBER -> {
                val loggedIn = setValue.stateHolder.state.value as? LoginState.LoggedIn
                // Throws IllegalStateException if the user is not logged in or has no personal
                // number.
                checkNotNull(loggedIn?.personalNumber) { "Required value was null." }
            }
            DistributionDesignationOption.ENTER_DESIGNATION -> designation
        }
        setValue.logger.value(ResolvedDesignationMessage(t, state))
        return t
    }
}
