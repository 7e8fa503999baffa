package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

/** The queries of paymentTypeViewEntity: each payment type with its sub-payment types. */
class PaymentTypeViewQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** One row per payment type and sub-payment type; a type without any has null sub_payment columns. */
    fun paymentTypes(): Query<PaymentTypeViewEntity> = FixedSqlQuery(
        driver, 1_720_310_904, "SELECT * FROM paymentTypeViewEntity", arrayOf("paymentTypeEntity", "subPaymentTypeEntity"),
        "PaymentTypeView.sq:paymentTypes",
    ) { cursor ->
        PaymentTypeViewEntity(
            id = cursor.getLong(0)!!,
            name = cursor.getString(1),
            cash_return_allowed = cursor.getBoolean(2)!!,
            code = cursor.getString(3),
            exchange_rate = cursor.getDouble(4)!!,
            non_taxable = cursor.getBoolean(5)!!,
            variable_symbol_required = cursor.getBoolean(6)!!,
            combined_payments = cursor.getBoolean(7)!!,
            document_type = cursor.getLong(8)?.toInt(),
            sub_payment_id = cursor.getLong(9),
            sub_payment_name = cursor.getString(10),
            sub_payment_value = cursor.getDouble(11),
        )
    }
}
