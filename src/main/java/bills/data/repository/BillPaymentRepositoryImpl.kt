package bills.data.repository

import app.bill.Bill
import app.bill.BillPayment
import app.billing2.BillPaymentEntity
import app.status.LoadState
import bills.data.BillsLocalDataSourceImpl
import database.asResourceFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import payment2.PaymentType

/**
 * The payments of bills, kept in the bill database of [dataSource].
 */
class BillPaymentRepositoryImpl(val dataSource: BillsLocalDataSourceImpl) {

    /**
     * The payments of a bill each time they change, once loaded. Only payments whose payment type
     * is stored are listed.
     */
    fun getBillPayments(billId: Bill.BillId): Flow<List<BillPayment>?> {
        val queries = dataSource.database.billPaymentQueries
        // The row is billPaymentEntity.* (id, bill_id, payment_type_id, pc_value, quantity, uuid),
        // then the payment type's id, name, cash_return_allowed, non_taxable, combined_payments
        // and document_type.
        return queries.SelectBillPaymentsQuery(billId) { cursor ->
            BillPayment(
                id = BillPayment.BillPaymentId(cursor.getString(0)!!),
                billId = Bill.BillId(cursor.getString(1)!!),
                pcValue = cursor.getDouble(3)!!,
                quantity = cursor.getLong(4)!!.toInt(),
                uuid = cursor.getString(5)!!,
                paymentTypeInfo = BillPayment.PaymentTypeInfo(
                    type = PaymentType.PaymentMethod.fromId(cursor.getLong(6)!!),
                    name = cursor.getString(7),
                    cashReturnAllowed = cursor.getBoolean(8)!!,
                    nonTaxable = cursor.getBoolean(9)!!,
                    combinedPayments = cursor.getBoolean(10)!!,
                    documentType = cursor.getLong(11)?.toInt(),
                ),
            )
        }.asResourceFlow(dataSource.dispatcher)
            .filterIsInstance<LoadState.Success<List<BillPayment>>>()
            .map { it.data }
    }

    /** Stores one payment of a bill. */
    suspend fun insertBillPayment(billPayment: BillPayment) {
        dataSource.insert(
            BillPaymentEntity(
                id = billPayment.id.value,
                billId = billPayment.billId.value,
                paymentTypeId = billPayment.paymentTypeInfo.type.id,
                pcValue = billPayment.pcValue,
                quantity = billPayment.quantity,
                uuid = billPayment.uuid,
            )
        )
    }
}
