/*
 * The open-tabs UI states store one of these in their failure fields.
 */
package app.opentabs

enum class OpenTabsAction {
    GET_OPEN_TABS, GET_BILL, UNLOCK_BILL, UNLOCK_BILL_LOCKED_BY_OTHER_DEVICE, PARK_BILL_TO_PRIMARY_DEVICE
}
