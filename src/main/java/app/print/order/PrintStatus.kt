package app.print.order

/**
 * Serialized by constant name inside BillOrderAndPrinterItemsDto, so renaming a constant changes
 * the encoded value.
 */
enum class PrintStatus {
    /**
     * The order has not been printed yet.
     */
    PENDING,

    /**
     * The order has been printed.
     */
    PRINTED,

    /**
     * The order printing is in progress
     */
    IN_PROGRESS,

    /**
     * The order will be printed after payment.
     */
    PRINT_AFTER_PAYMENT,

    /**
     * The printing has failed.
     */
    FAILED,

    /**
     * The printing has been cancelled by the user.
     */
    CANCELED_BY_USER,

    /**
     * Printing is not required.
     */
    NOT_REQUIRED
}
