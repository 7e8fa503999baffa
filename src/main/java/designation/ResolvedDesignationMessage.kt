/*
 * Builds on demand the warning event that records which designation an option produced, for
 * DesignationInvokeLambda's logger.
 */
package designation

import config.Setting.DistributionDesignation.DistributionDesignationOption
import logging.LogEvent.MessageEvent.WarningMessageEvent

class ResolvedDesignationMessage(
    val designation: String?,
    val state: DistributionDesignationOption
) : Function0<WarningMessageEvent> {
    override fun invoke(): WarningMessageEvent {
        // A null designation prints as [null].
        val message = "[$designation] was resolved as the designation parameter [${state.value}]."
        return WarningMessageEvent(message)
    }
}
