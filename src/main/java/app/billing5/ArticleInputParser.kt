/*
 * Turns typed article input into one of five input kinds, with an asterisk separating an optional
 * quantity from the article identifier that follows it.
 */
package app.billing5

import app.billing5.ArticleInputParser.ArticleInput.ArticleIdentifier
import app.billing5.ArticleInputParser.ArticleInput.ArticleIdentifierWithQuantity
import app.billing5.ArticleInputParser.ArticleInput.EmptyInput
import app.billing5.ArticleInputParser.ArticleInput.ParsingFailed
import app.billing5.ArticleInputParser.ArticleInput.Quantity

object ArticleInputParser {

    fun parse(input: String) = when {
        // Checked first because splitting an empty string yields one empty part, which would
        // otherwise become an empty identifier.
        input.isEmpty() -> EmptyInput
        else -> input.split("*").let { result ->
            when (result.size) {
                // With no asterisk the whole text, such as "123", is the identifier.
                1 -> ArticleIdentifier(identifier = result[0])
                2 -> {
                    // A decimal comma is accepted, so "2,5*123" gives quantity 2.5 and identifier
                    // 123; a non-numeric or empty prefix, as in "*123", fails.
                    val quantity = result[0].replace(",", ".").toDoubleOrNull()
                    val identifier = result[1]
                    when {
                        quantity != null -> when {
                            // A trailing asterisk, as in "3*", yields a quantity alone.
                            identifier.isNotEmpty() ->
                                ArticleIdentifierWithQuantity(identifier = identifier, quantity = quantity)

                            else -> Quantity(quantity = quantity)
                        }

                        else -> ParsingFailed
                    }
                }

                else -> ParsingFailed
            }
        }
    }

    sealed interface ArticleInput {

        data class ArticleIdentifier(val identifier: String) : ArticleInput

        data class ArticleIdentifierWithQuantity(
            val identifier: String,
            val quantity: Double,
        ) : ArticleInput

        data class Quantity(val quantity: Double) : ArticleInput

        data object ParsingFailed : ArticleInput

        data object EmptyInput : ArticleInput
    }
}
