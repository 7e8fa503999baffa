/*
 * Holds one sub-payment option: an id plus optional name and value.
 */
package payment2

data class SubPaymentType(val id: Long, val name: String?, val value: Double?)
