/*
 * Declares one suspending conversion returning any value, possibly null.
 */
package qrpayment

interface ValueConverter {
    suspend fun convert(): Any?
}
