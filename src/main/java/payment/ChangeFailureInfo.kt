/*
 * Records a failed change payout: message, amount paid, change given, and change still owed.
 */
package payment

data class ChangeFailureInfo(
    val message: String = "",
    val paidTotal: Double,
    val changeGiven: Double,
    val changeToGive: Double,
)
