package common.model

/** The outcome of looking a product up, when it is an error the screen shows (see app.lookup.LookupResult). */
interface ProductEntity : ErrorModel
