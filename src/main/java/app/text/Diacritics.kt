package app.text

/** The combining accent marks that NFD normalization splits off letters (é gives e and an accent). */
val DIACRITICS_REGEX = Regex("\\p{InCombiningDiacriticalMarks}+")
