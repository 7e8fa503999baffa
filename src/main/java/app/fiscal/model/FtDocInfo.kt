package app.fiscal.model

/**
 * Получить информацию о документе
 */
data class FtDocInfo(
    /** Номер журнала */
    val journalNumber: Int,
    /** Номер фиск. дня */
    val fiscalDayNumber: Int,
    /** Дата фискализации */
    val fiscalDate: String,
    /** Номер документа в daldeNor */
    val daldeNorDocumentNumber: String,
    val documentCode: String,
    /** UID документа */
    val uid: String,
) {
    override fun toString(): String =
        "FtDocInfo(journalNumber=" + journalNumber + ", fiscalDayNumber=" + fiscalDayNumber +
            ", fiscalDate=" + fiscalDate + ", daldeNorDocumentNumber=" + daldeNorDocumentNumber + "" + documentCode +
            ", uid=" + uid + ")"
}
