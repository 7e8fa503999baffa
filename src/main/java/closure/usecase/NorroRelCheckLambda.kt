/*
 * Supplies, on each call, a new LogEventHandler tagged with a fixed use-case name.
 */
package closure.usecase

import logging.LogEventHandler

object NorroRelCheckLambda : () -> LogEventHandler {

    override fun invoke(): LogEventHandler {
        return LogEventHandler(tag = "CheckNorroRelUseCase")
    }
}
