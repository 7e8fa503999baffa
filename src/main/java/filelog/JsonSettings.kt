/*
 * Json builder block turning off pretty printing, so output stays single-line.
 */
package filelog

import kotlinx.serialization.json.JsonBuilder

val JsonSettings: JsonBuilder.() -> Unit = {
    prettyPrint = false
}
