/*
 * Sealed lookup outcomes usable as ProductEntity; NotFound represents no match.
 */
package app.lookup

import common.model.ProductEntity

sealed interface LookupResult : ProductEntity {
    data object NotFound : LookupResult
}
