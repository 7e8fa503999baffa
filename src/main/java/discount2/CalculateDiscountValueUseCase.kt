/*
 * Declares a memberless class with one shared instance in its companion.
 */
package discount2

class CalculateDiscountValueUseCase {
    companion object {
        val instance = CalculateDiscountValueUseCase()
    }
}
