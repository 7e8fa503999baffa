/*
 * Returns whatever getOpenTabs yields from the open tabs repository of the handler's data source.
 */
package app.lorrerel.handler

private suspend fun handleGetOpenTabsContinuation(
    handler: LorreRelSingleRequestHandler,
    requestId: String,
) = handler.lorreRelOrderDataSource.openTabsRepository.getOpenTabs()
