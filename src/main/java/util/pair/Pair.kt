/*
 * Holds a nullable ktor HttpRequest and a nullable HttpResponse side by side.
 */
package util.pair

import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse

internal class Pair(val first: HttpRequest?, val second: HttpResponse?)
