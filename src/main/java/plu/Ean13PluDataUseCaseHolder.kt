/*
 * Each instance builds its own ParseEan13PluDataUseCase handler, on the first read of useCase.
 */
package plu

import logging.LogEvent
import logging.LogEventHandler

class Ean13PluDataUseCaseHolder {
    val useCase: Function1<Function0<LogEvent>, Unit> by lazy { LogEventHandler("ParseEan13PluDataUseCase") }
}
