/*
 * Names the bill request that a Failure state reports as failed.
 */
package tables

enum class BillRequestType {
    GET_PARKED_BILLS,
    PARK_BILL,
    GET_BILLS_FOR_TABLE
}
