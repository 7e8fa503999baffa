/*
 * Statuses for distribution documents, each carrying its own integer number; serialization is
 * delegated to DistributionDocumentStatusSerializer.
 */
package distribution

import app.flow.Numbered
import kotlinx.serialization.Serializable

@Serializable(with = DistributionDocumentStatusSerializer::class)
enum class DistributionDocumentStatus(
    override val number: Int,
) : Numbered {
    UNKNOWN(-1),
    DOWNLOADED(2),
    ERROR(9),
    CANCELED(3),
    READY_TO_DOWNLOAD(0),
    ;
}
