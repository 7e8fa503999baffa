package app.ui.cancel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import app.rounding2.Category
import app.rounding2.Rounder

/**
 * Поток сумм, округленных для оплаты наличными.
 */
class CashChangeFlow(private val amount: MutableStateFlow<Double>, private val rounder: Rounder) : Flow<Double> {
    /**
     * Each collection subscribes to amount again. It gets the current value first, then every
     * update, all rounded.
     */
    override suspend fun collect(collector: FlowCollector<Double>) {
        amount.collect(CashChangeCollector(collector, rounder))
    }

    /**
     * Коллектор для суммы к округлению. При поступлении новой суммы округляет ее.
     * [downstream] - нижестоящий коллектор, получающий округленную сумму.
     */
    private class CashChangeCollector(private val downstream: FlowCollector<Double>, private val rounder: Rounder) : FlowCollector<Double> {
        /**
         * Only the rounded figure reaches downstream. Category.CASH selects the cash rounding
         * rule.
         */
        override suspend fun emit(value: Double) = downstream.emit(rounder.round(value, Category.CASH).rounded)
    }
}
