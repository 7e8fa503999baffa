/*
 * Wraps Java InputStreams as Ktor Input and adds an infix Int equality.
 */
package stream

import io.ktor.utils.io.core.Input
import io.ktor.utils.io.streams.asInput
import java.io.InputStream

fun createReader(stream: InputStream): Input =
    stream.asInput()

infix fun Int.eq(other: Int) = this == other
