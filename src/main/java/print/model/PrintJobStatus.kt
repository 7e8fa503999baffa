/*
 * Print job states exposed through Numbered as numbers 0 to 6, with PENDING as 0.
 */
package print.model

import app.flow.Numbered

enum class PrintJobStatus(override val number: Int) : Numbered {
    PENDING(0),
    PRINTED(1),
    IN_PROGRESS(2),
    PRINT_AFTER_PAYMENT(3),
    FAILED(4),
    CANCELED_BY_USER(5),
    NOT_REQUIRED(6),
}
