package invoice

/**
 * Input type of the on-screen keyboard
 */
internal enum class AmountInputType {
    /**
     * In the compact screen, NUMERIC always shows the keyboard panel.
     */
    NUMERIC,
    ALPHA_NUMERIC
}
