/*
 * Refreshes payment types and sub payment types from one PaymentTypesDto inside a single database
 * transaction, so an exception rolls back every step. Payment types are rebuilt from scratch and
 * keep only active entries. Sub payment types are changed in place: active ones are inserted,
 * inactive ones are deleted, and rows the DTO does not mention stay as they are.
 */
package app.codelists.data

import app.billing2.PaymentTypeEntity
import app.billing2.SubPaymentTypeEntity
import app.flow.isNonZero
import paymenttypes2.PaymentTypesDto

/**
 * Replaces payment types according to [PaymentTypesDto] and inserts or removes
 * sub payment types.
 */
internal class PaymentTypesUpdate(
    private val localSource: CodeListsLocalDataSource,
    private val paymentTypes: PaymentTypesDto,
) {

    /**
     * Applies active payment types and removes inactive entries.
     */
    fun update() = localSource.database.transaction(false) {
        // Emptying the table first drops every payment type missing from the DTO, as well as the
        // inactive ones.
        localSource.database.paymentTypeQueries.removeAll()

        paymentTypes.paymentTypes.forEach {
            if (it.active) {
                localSource.database.paymentTypeQueries.insert(
                    PaymentTypeEntity(
                        id = it.id,
                        name = it.name,
                        cash_return_allowed = it.cashReturnAllowed.toByte().isNonZero(),
                        code = it.code,
                        exchange_rate = it.exchangeRate,
                        non_taxable = it.nonTaxable.isNonZero(),
                        variable_symbol_required = it.variableSymbolRequired.isNonZero(),
                        combined_payments = it.combinedPayments.isNonZero(),
                        document_type = it.documentType,
                    ),
                )
            } else {
                // The table was emptied above, so this delete only matters if the same id was
                // already inserted earlier in this loop.
                localSource.database.paymentTypeQueries.removeById(it.id)
            }
        }

        //Keep local sub payment type table in sync with the received sub payment types
        paymentTypes.subPayments.forEach {
            // Unlike payment types, this table is not cleared first, so sub payment types absent
            // from the DTO keep their current rows.
            if (it.active) {
                localSource.database.subPaymentTypeQueries.insert(
                    SubPaymentTypeEntity(
                        id = it.id,
                        name = it.name,
                        value_ = it.value,
                        payment_type_id = it.paymentTypeId,
                    ),
                )
            } else {
                localSource.database.subPaymentTypeQueries.removeById(it.id)
            }
        }
    }
}
