/*
 * Configures NumberEnumSerializer with all DistributionDocumentStatus values, a fixed serial name,
 * and UNKNOWN as default choice.
 */
package distribution

import app.flow.NumberEnumSerializer

object DistributionDocumentStatusSerializer : NumberEnumSerializer<DistributionDocumentStatus>(
    serialName = "DistributionDocumentStatusDto",
    values = DistributionDocumentStatus.values().asList(),
    defaultChoice = DistributionDocumentStatus.UNKNOWN,
)
