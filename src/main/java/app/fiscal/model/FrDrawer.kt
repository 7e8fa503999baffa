/*
 * Holds drawer amounts for cash, card, cheque and custom payment types 4 to 10, each defaulting to
 * 0.0.
 */
package app.fiscal.model

data class FrDrawer(
        val cash: Double = 0.0,
        val card: Double = 0.0,
        val cheque: Double = 0.0,
        val customPayment4: Double = 0.0,
        val customPayment5: Double = 0.0,
        val customPayment6: Double = 0.0,
        val customPayment7: Double = 0.0,
        val customPayment8: Double = 0.0,
        val customPayment9: Double = 0.0,
        val customPayment10: Double = 0.0,
)
