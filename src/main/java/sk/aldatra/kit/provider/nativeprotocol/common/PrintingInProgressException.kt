/*
 * Abstract parent of the out-of-paper and cannot-be-performed errors, both message-less.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

abstract class PrintingInProgressException : NativeProtocolException()
