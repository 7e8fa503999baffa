package app.net

/**
 * Thrown by [ResponseValidator] when the server answers with no content; [NetworkErrorMapper]
 * maps it to the remote error NoContent.
 */
object ValidationException : IllegalStateException("The server returned no content") {
    private fun readResolve(): Any = ValidationException
}
