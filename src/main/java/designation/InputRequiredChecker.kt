/*
 * Decides whether a designation must still be entered: only when the first reported option is
 * ENTER_DESIGNATION and the stored designation is null or empty.
 */
package designation

import distribution2.DistributionSettingsLocalDataSourceImpl
import kotlinx.coroutines.flow.first

class InputRequiredChecker(
    val deserialization: Any,
    val components: Any
) {
    suspend fun isInputRequired(): Boolean {
        val reportFlow = ((components as DesignationRepositoryHolder).repository).observeReport()
        val mapped = FlowCollectAdapter(reportFlow, 0)
        val first = mapped.first() as? Boolean
        // A missing or false value ends the check without reading the stored designation.
        if (first != true) {
            return false
        }
        val checker = deserialization as DistributionSettingsLocalDataSourceImpl
        val state = checker.designationState.first()
        return state.isNullOrEmpty()
    }
}
