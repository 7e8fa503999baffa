package prices

import app.api.ApiClient

/**
 * The remote source of the articles (with their prices): exposes the ApiClient it was built with
 * and holds no other state.
 */
class PriceStore(
    val api: ApiClient,
)
