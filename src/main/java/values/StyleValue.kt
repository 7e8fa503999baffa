package values

/** A size in dp that a style modifier ([modifiers.styled]) applies. */
@JvmInline
value class StyleValue(val dp: Int)
