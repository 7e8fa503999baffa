/*
 * Holds the resolved mode and endpoints; clientValid and hostValid are true only in their own mode
 * with a positive, pattern-matching port and, for the client, a non-blank pattern-matching ip.
 */
package app.lorrerel

import app.util.Patterns

data class LorreRelSettings(
    val mode: LorreRelMode = LorreRelMode.DISABLED,
    val clientIp: String = "",
    val clientPort: Int = 0,
    val hostPort: Int = 0
) {
    val clientValid = mode == LorreRelMode.CLIENT
            && !clientIp.isBlank()
            && Patterns.DIGITS_AND_DOT.matches(clientIp)
            && clientPort > 0
            && Patterns.DIGITS_ONLY.matches(clientPort.toString())

    val hostValid = mode == LorreRelMode.HOST
            && hostPort > 0
            && Patterns.DIGITS_ONLY.matches(hostPort.toString())

    enum class LorreRelMode {
        DISABLED, CLIENT, HOST
    }
}
