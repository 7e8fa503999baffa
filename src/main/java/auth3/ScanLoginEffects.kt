/*
 * Bundles the TransferListener and LorreRelRepository that ScanLoginCodeCollector reaches through
 * its effects field.
 */
package auth3

import app.lorrerel.api.LorreRelRepository
import app.transfer.TransferListener

@PublishedApi
internal class ScanLoginEffects(
    @PublishedApi internal val dispatcher: TransferListener,
    @PublishedApi internal val analytics: LorreRelRepository,
)
