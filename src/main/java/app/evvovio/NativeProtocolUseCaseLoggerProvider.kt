/*
 * Builds a new log handler tagged FinancialOperationNativeProtocolUseCase on each call.
 */
package app.evvovio

import logging.LogEventHandler

internal val NativeProtocolUseCaseLoggerProvider: () -> LogEventHandler =
    { LogEventHandler("FinancialOperationNativeProtocolUseCase") }
