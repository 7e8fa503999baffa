/*
 * Holds fiscal printer status parsed from a tab-separated response line through the companion's
 * invoke.
 */
package app.fiscal.model

import app.flow.isNonZero

data class FrStat(
        val documentStatus: Int,
        val isRequiredZReport: Boolean,
        val isTrainingMode: Boolean,
        val isPaperOut: Boolean,

        val failedDocumentUid: String?,
        val daldeNorErrorCode: Int
) {
    companion object FrStatParser {
        operator fun invoke(data: String): FrStat {
            val splitData = data.split('\t')
            // Fields 0 to 3 are required and the flags must fit in a Byte, while fields 4 and 5
            // may be absent: a blank uid becomes null and a missing or non-integer error code
            // becomes 0.
            return FrStat(
                    documentStatus = splitData[0].toInt(),
                    isRequiredZReport = splitData[1].toByte().isNonZero(),
                    isTrainingMode = splitData[2].toByte().isNonZero(),
                    isPaperOut = splitData[3].toByte().isNonZero(),
                    failedDocumentUid = splitData.getOrNull(4)?.ifBlank { null },
                    daldeNorErrorCode = splitData.getOrNull(5)?.toIntOrNull() ?: 0
            )
        }
    }
}
