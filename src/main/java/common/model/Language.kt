/*
 * Maps each of the three languages to its tag: English en, Czech cs, Slovak sk.
 */
package common.model

/** Available languages. */
enum class Language(val languageTag: String) {
    English("en"),
    Czech("cs"),
    Slovak("sk")
}
