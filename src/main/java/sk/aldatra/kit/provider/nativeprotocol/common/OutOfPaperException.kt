package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * Signals that the printer is out of paper; [printingWillContinue] tells
 * whether the printing goes on afterwards.
 */
class OutOfPaperException(val printingWillContinue: Boolean) : PrintingInProgressException()
