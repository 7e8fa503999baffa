/*
 * Turns a load state of flat payment-type rows into a load state of grouped PaymentType objects
 * and forwards it to the upstream collector, while Failure and Loading pass through with only
 * their type changed.
 */
package paymenttypes

import app.billing2.PaymentTypeViewEntity
import app.status.LoadState
import app.status.PaymentError
import payment2.PaymentType
import payment2.SubPaymentType
import kotlinx.coroutines.flow.FlowCollector

class PaymentTypesMapper(val upstream: FlowCollector<LoadState<List<PaymentType>, PaymentError>>) :
    FlowCollector<LoadState<List<PaymentTypeViewEntity>, PaymentError>> {
    override suspend fun emit(value: LoadState<List<PaymentTypeViewEntity>, PaymentError>) {
        val mappedValue = when (value) {
            is LoadState.Success -> {
                // Rows are grouped by their first component, keeping first-seen key order, so rows
                // with keys 1, 1, 2 become two PaymentTypes.
                LoadState.Success(
                    value.data.groupBy { (id) -> id }.map {
                        val longValue = it.key
                        val value = it.value
                        // groupBy never yields an empty group, so last() cannot throw here, and
                        // the last row of each group supplies every scalar field.
                        PaymentType(
                            type = PaymentType.PaymentMethod.fromId(longValue),
                            subPaymentTypes = value.mapNotNull {
                                val (_, _, _, _, _, _, _, _, _, subPaymentId, subPaymentName, subPaymentValue) = it
                                // A row adds a sub-payment type only when both its id and name are
                                // non-null, and its value may still be null.
                                if (subPaymentId != null && subPaymentName != null) SubPaymentType(
                                    subPaymentId,
                                    subPaymentName,
                                    subPaymentValue
                                ) else null
                            }, name = value.last().name, cashReturnAllowed = value.last().cash_return_allowed,
                            code = value.last().code,
                            exchangeRate = value.last().exchange_rate,
                            nonTaxable = value.last().non_taxable,
                            variableSymbolRequired = value.last().variable_symbol_required,
                            combinedPayments = value.last().combined_payments,
                            documentType = value.last().document_type,
                        )
                    })
            }
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        // The state is forwarded within the same call, so upstream receives states in the order
        // they arrive.
        upstream.emit(mappedValue)
    }
}
