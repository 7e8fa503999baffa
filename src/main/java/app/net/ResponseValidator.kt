/*
 * Turns a 204 No Content response into ValidationException, which mapError reports as a NoContent
 * remote error.
 */
package app.net

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ResponseValidator : suspend (HttpResponse) -> Unit {

    override suspend fun invoke(response: HttpResponse) {
        val status = response.status
        if (status == HttpStatusCode.NoContent) {
            throw ValidationException
        }
    }
}
