/*
 * Purchase or refund, numbered 1 and 2 through Numbered.
 */
package print.model

import app.flow.Numbered

enum class TransactionType(override val number: Int) : Numbered {
    PURCHASE(1),
    REFUND(2)
}
