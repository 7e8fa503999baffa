/*
 * Marks a movement as a sale or a return by number.
 */
package distribution.model

import app.flow.Numbered

enum class SaleOrReturnType(override val number: Int) : Numbered {
    SALE(0), RETURN(1)
}
