/*
 * Holds one LogEventHandler for GetCurrentLanguageUseCase, built on the first read of useCase.
 */
package device

import logging.LogEvent
import logging.LogEventHandler

object GetCurrentLanguageUseCaseHolder {
    val useCase: Function1<Function0<LogEvent>, Unit> by lazy { LogEventHandler("GetCurrentLanguageUseCase") }
}
