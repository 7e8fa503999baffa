package util.pair

import app.http.HttpRequest
import app.http.HttpResponse

/**
 * Either side may be null; nothing here requires both.
 */
internal class Pair(val first: HttpRequest?, val second: HttpResponse?)
