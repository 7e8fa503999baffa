package discount2

import app.discount.Discount
import app.datepicker.roundDouble
import app.rounding2.Rounder
import kotlin.math.sign

/**
 * Класс для расчета стоимости с учетом скидки.
 *
 * @property rounder Комплект для округления значений.
 * @property calculateDiscountValueUseCase Экземпляр логики расчета итоговой стоимости с учетом скидки.
 * @constructor Создает экземпляр [DiscountValueCalculator] с переданными зависимостями.
 */
class DiscountValueCalculator(
    private val rounder: Rounder,
    private val calculateDiscountValueUseCase: CalculateDiscountValueUseCase,
) {
    /**
     * Расчет стоимости с учетом скидки.
     *
     * @param orderAmount Исходная сумма заказа.
     * @param perUnit Цена за единицу товара или услуги.
     * @param discount Объект скидки, предоставляющий данные для вычисления, или `null`, если скидки нет.
     * @return Итоговая стоимость после применения скидки и округления.
     */
    fun calculateDiscountValue(
        orderAmount: Double,
        perUnit: Double,
        discount: Discount?,
    ): Double {
        // Negative inputs give a negative total, e.g. perUnit 10, amount -3 gives -30.
        val operationValue = perUnit * orderAmount
        // 15% of 30 gives 4.5, leaving 25.5. A fixed 5 takes the total's sign: 30 becomes 25, -30
        // becomes -25, and a zero total gets no discount.
        val value = when (discount) {
            is Discount.Percentage ->
                roundDouble(2, discount.percent / 100 * operationValue)

            is Discount.Valuable ->
                discount.value * operationValue.sign

            // With no discount the full total goes to rounder.remainderFor.
            null -> 0.0
        }
        val newOperationValue = operationValue - value
        return rounder.remainderFor(newOperationValue)
    }
}
