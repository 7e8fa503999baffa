package app.print.order

/**
 * Declaration order sets each constant's ordinal, so reordering changes ordinal-based comparisons.
 */
enum class OrderStatus {
    NEW,

    /**
     * The order has been sent for printing.
     */
    SENT_FOR_PRINTING,

    /**
     * The order has been printed.
     */
    PRINTED,

    /**
     * The order has been completed on a secondary device.
     */
    COMPLETED_ON_SECONDARY_DEVICE,

    DELETED_PARKED,

    /**
     * The order has been deleted.
     */
    DELETED
}
