/*
 * Lists the two choices that NavActionButton switches on: Back or Close.
 */
package app.payment.inactivity

enum class NavAction {
    Back,
    Close
}
