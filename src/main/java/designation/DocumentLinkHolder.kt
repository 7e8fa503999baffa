/*
 * Wraps a distribution repository as a single exposed store property.
 */
package designation

import distribution3.DistributionRepositoryImpl

internal class DocumentLinkHolder(
    val store: DistributionRepositoryImpl,
)
