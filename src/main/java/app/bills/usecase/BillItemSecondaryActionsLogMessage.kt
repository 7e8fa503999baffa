/*
 * Builds, only when invoked, an info log event listing a set of bill item edit actions.
 */
package app.bills.usecase

import logging.LogEvent.MessageEvent.InfoMessageEvent as Info

internal class BillItemSecondaryActionsLogMessage(private val actions: Set<BillItemEditAction>):
    Function0<Info> {
    override fun invoke(): Info = Info("Bill item secondary actions: $actions")
}
