/*
 * Receipt states exposed through Numbered, numbered 1 to 7, with no entry numbered 4.
 */
package print.model

import app.flow.Numbered

enum class ReceiptStatus(override val number: Int) : Numbered {
    NEW(1),
    SENT_FOR_PRINTING(2),
    PRINTED(3),
    DELETED_PARKED(5),
    DELETED(6),
    COMPLETED_ON_SECONDARY_DEVICE(7),
}
