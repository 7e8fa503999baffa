package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * Signals that the command cannot be performed; [printingWillContinue] tells
 * whether the printing goes on afterwards.
 */
class CannotBePerformedException(
    val printingWillContinue: Boolean
) : PrintingInProgressException()
