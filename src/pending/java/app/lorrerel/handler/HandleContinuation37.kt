/*
 * Reads the IxviVex enabled flag from the data source's settings as an Either.
 */
package app.lorrerel.handler

private suspend fun handleIxviVexContinuation(
    handler: LorreRelSingleRequestHandler,
    requestId: String,
): Either<Failure, Boolean> {
    return handler.lorreRelOrderDataSource.ixviVexSettings.isIxviVexEnabled()
}
