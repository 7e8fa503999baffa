/*
 * Holds the daldeNor state parsed from one tab-separated response. FtDaldenorStateParser.parse
 * splits the text and maps the first field to a DaldenorStatus through fromValue, then fills the
 * other fields by position. Integer fields that fail to parse become null, while text fields are
 * kept as given. The portable and standard flags are derived from type when the object is built.
 */
package app.fiscal.model

/**
 * Получить состояние daldeNor
 */
data class FtDaldenorState(
    val status: DaldenorStatus,
    val certificateDaysRemaining: Int?,
    val certificateEndDate: String,
    val certificateTaxId: String,
    val type: String,
    val offlineDocumentsCount: Int?,
    val availableBlocksCount: Int?,
) {
    enum class DaldenorStatus(private val id: Short) {
        UNKNOWN(Short.MIN_VALUE),
        NOT_ACTIVE(-1),
        OK(0),
        CERTIFICATE_NOT_FOUND(2),
        IDENTIFICATION_DATA_NOT_FOUND(3),
        INITIALIZATION_FAILED(4),
        CERTIFICATE_NOT_VALID(5),
        BLOCKING(6),
        OK_BUT_CERT_NEAR_END(7),
        CERT_END(8),
        OK_BUT_CHDU_ALMOST_FULL(9),
        CHDU_FULL(10),
        CHDU_ERROR(16),
        LOCATION_NOT_SET(17),
        ;

        /**
         * fromValue turns the text into a Short and returns the first status with that id, or null
         * if none matches. For example, "9" gives OK_BUT_CHDU_ALMOST_FULL.
         */
        companion object {
            /** Looks up the status whose id equals the numeric [value]. */
            fun fromValue(value: String): DaldenorStatus? = values().find { it.id == value.toShort() }
        }
    }

    /**
     * The check ignores case, so "portable" also sets this flag. Any other type leaves both flags
     * false.
     */
    val portable = type.equals("PORTABLE", ignoreCase = true)
    val standard = type.equals("STANDARD", ignoreCase = true)

    object FtDaldenorStateParser {
        /**
         * Parses the raw response.
         *
         * Expected format (tab-separated):
         * ```
         * <daldenor_status>\t<days_remaining>\t<cert_end_date>\t<cert_tax_id>\t<type>\t<off_docs>\t<blocks>
         * ```
         */
        fun parse(rawData: String): FtDaldenorState {
            val parts = rawData.split("\t")
            val status = DaldenorStatus.fromValue(parts[0]) ?: DaldenorStatus.UNKNOWN
            return FtDaldenorState(
                status = status,
                certificateDaysRemaining = parts[1].toIntOrNull(),
                certificateEndDate = parts[2],
                certificateTaxId = parts[3],
                type = parts[4],
                offlineDocumentsCount = parts[5].toIntOrNull(),
                availableBlocksCount = parts[6].toIntOrNull(),
            )
        }
    }
}
