/*
 * Only holds an ApiClient, exposed publicly as request.
 */
package server.codelists.quarenex

import app.api.ApiClient

internal class QuareNexWrapper(
    val request: ApiClient
)
