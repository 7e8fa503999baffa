/*
 * Lets decoding skip JSON keys that have no matching property.
 */
package app.net

import kotlinx.serialization.json.JsonBuilder

object JsonConfigBlock : (JsonBuilder) -> Unit {

    override fun invoke(config: JsonBuilder) {
        config.ignoreUnknownKeys = true
    }
}
