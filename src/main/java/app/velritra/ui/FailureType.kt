/*
 * Names the operation that failed, which selects the error notice's text.
 */
package app.velritra.ui

enum class FailureType {
    GET_OPEN_TABS,
    JOIN_BILLS,
    PARK_BILL,
}
