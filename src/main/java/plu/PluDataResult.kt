package plu

/**
 * Outcome of parsing a scanned price or weight EAN-13 code: a PLU with its price or weight
 * (Ean13PluDataResult), or PluDataNotFound when the code holds no valid PLU data.
 */
sealed interface PluDataResult

/** The code is no valid price or weight EAN-13, or its prefix, PLU or value is unusable. */
data object PluDataNotFound : PluDataResult
