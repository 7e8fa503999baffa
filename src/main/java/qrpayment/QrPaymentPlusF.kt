/*
 * Validates a list of key–value attributes on construction, throwing IllegalArgumentException
 * unless it is non-empty and has an ACC key and an AM key with a valid amount; findValue gives the
 * first value under a key, or null.
 */
package qrpayment

import util.NumberParser

private const val KEY_ACCOUNT_NUMBER = "ACC"
private const val KEY_AMOUNT = "AM"

private const val MAX_AMOUNT_LENGTH = 10

data class QrPaymentPlusF(
    val attributes: ArrayList<Attribute>
) {
    /**
     * @throws IllegalArgumentException
     */
    init {
        require(attributes.isNotEmpty()) {
            "Attributes must not be empty."
        }
        require(attributes.any { it.key == KEY_ACCOUNT_NUMBER }) {
            "Account number must be present."
        }
        // One valid AM entry is enough; other AM entries aren't checked.
        require(attributes.any { it.key == KEY_AMOUNT && it.value.isValidAmount() }) {
            "Amount must be present, must not be negative, and must not exceed $MAX_AMOUNT_LENGTH characters in length."
        }
    }

    private fun String.isValidAmount(): Boolean {
        if (length > MAX_AMOUNT_LENGTH) return false

        val parsedNumber = NumberParser.parseNumber(this)
        // Unparseable text fails; zero is accepted, negatives aren't.
        return parsedNumber != null && parsedNumber.toDouble() >= 0.0
    }

    fun findValue(key: String) = attributes.firstOrNull { it.key == key }?.value

    data class Attribute(
        val key: String,
        val value: String
    )
}
