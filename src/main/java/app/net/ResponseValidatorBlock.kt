/*
 * Registers ResponseValidator so every call's response passes through its 204 check.
 */
package app.net

import io.ktor.client.plugins.HttpCallValidatorConfig

object ResponseValidatorBlock : (HttpCallValidatorConfig) -> Unit {

    override fun invoke(config: HttpCallValidatorConfig) {
        config.validateResponse(ResponseValidator())
    }
}
