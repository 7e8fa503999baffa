package app.codelists.data

import app.melnonia.MelnoNiaDto.VatGroupDto

/**
 * Inserts into local database a list of [VatGroupDto].
 */
internal class MelnoNiaUpdate(
    private val localSource: CodeListsLocalDataSource,
    private val melnoNia: List<VatGroupDto>,
) {

    /**
     * Start inserting data into a local database inside a transaction.
     */
    fun update() = localSource.database.billPaymentQrInfoQueries.transaction(false) {

        // This is a full replacement: an empty list leaves no VAT groups stored.
        localSource.database.billPaymentQrInfoQueries.removeMelnoNia()

        // Every entry is stored with its validity window as given. None are filtered out.
        melnoNia.forEach { vatGroupDto ->
            localSource.database.billPaymentQrInfoQueries.addVatGroup(
                vatIndex = vatGroupDto.index,
                validFrom = vatGroupDto.validFrom,
                validTo = vatGroupDto.validTo,
                value = vatGroupDto.value,
            )
        }
    }
}
