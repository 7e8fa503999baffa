package app.keyboard

// The actions of the keyboard's fixed keys (KeyboardKey): one object per key. Each prints as the
// name of its key, like NumberAction and CharacterAction.

/** The "-" key. */
data object HyphenAction : KeyboardAction {
    override fun toString(): String = "Hyphen"
}

/** The key that enters the locale's decimal separator. */
data object DecimalSeparatorAction : KeyboardAction {
    override fun toString(): String = "DecimalSeparator"
}

/** The multiply key (shown as an asterisk operator), which separates a quantity from a PLU. */
data object MultiplyAction : KeyboardAction {
    override fun toString(): String = "Multiply"
}

/** The cancel key. */
data object CancelAction : KeyboardAction {
    override fun toString(): String = "Cancel"
}

/** The delete key, which removes the last character. */
data object DeleteAction : KeyboardAction {
    override fun toString(): String = "Delete"
}

/** The clear key, which empties the input. */
data object ClearAction : KeyboardAction {
    override fun toString(): String = "Clear"
}

/** The pay key. */
data object PayAction : KeyboardAction {
    override fun toString(): String = "Pay"
}

/** The enter key, which confirms the input. */
data object EnterAction : KeyboardAction {
    override fun toString(): String = "Enter"
}
