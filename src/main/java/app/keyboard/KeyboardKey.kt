/*
 * Defines the fixed set of keyboard keys, each pairing a KeyboardAction with how it is shown:
 * character keys carry a text label, function keys an icon. Digit keys map to NumberAction with
 * the digit and a repeat count, while the other keys point to their own action objects. Most keys
 * are singletons; GenericCharacterKey wraps an arbitrary character as a CharacterAction.
 */
package app.keyboard

import app.datepicker.decimalSeparator
import app.imageloader.ImageSource
import app.keyboard.KeyboardAction.NumberAction
import ui.resources.StringResource

@Suppress("unused")
sealed interface KeyboardKey {

    /**
     * Declared here so every key, character or function, exposes the action it stands for through
     * this one property.
     */
    val action: KeyboardAction

    /**
     * Keys shown with text. Most build their label from literal text, but DecimalSeparatorKey
     * computes it and CancelKey passes null text with a number.
     */
    sealed interface CharacterKey : KeyboardKey {
        val label: StringResource

        data object ZeroKey : CharacterKey {
            /**
             * Value 0 and quantity 1: one press enters a single zero digit.
             */
            override val action: KeyboardAction = NumberAction(0, 1)
            override val label = StringResource("0")

            override fun toString(): String = "Zero"
        }

        data object OneKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(1, 1)
            override val label = StringResource("1")

            override fun toString(): String = "One"
        }

        data object TwoKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(2, 1)
            override val label = StringResource("2")

            override fun toString(): String = "Two"
        }

        data object ThreeKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(3, 1)
            override val label = StringResource("3")

            override fun toString(): String = "Three"
        }

        data object FourKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(4, 1)
            override val label = StringResource("4")

            override fun toString(): String = "Four"
        }

        data object FiveKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(5, 1)
            override val label = StringResource("5")

            override fun toString(): String = "Five"
        }

        data object SixKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(6, 1)
            override val label = StringResource("6")

            override fun toString(): String = "Six"
        }

        data object SevenKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(7, 1)
            override val label = StringResource("7")

            override fun toString(): String = "Seven"
        }

        data object EightKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(8, 1)
            override val label = StringResource("8")

            override fun toString(): String = "Eight"
        }

        data object NineKey : CharacterKey {
            override val action: KeyboardAction = NumberAction(9, 1)
            override val label = StringResource("9")

            override fun toString(): String = "Nine"
        }

        data object DoubleZeroKey : CharacterKey {
            /**
             * Same digit as ZeroKey but quantity 2, so one press yields one action for two zeros,
             * matching the "00" label.
             */
            override val action: KeyboardAction = NumberAction(0, 2)
            override val label = StringResource("00")

            override fun toString(): String = "DoubleZero"
        }

        data object HyphenKey : CharacterKey {
            /**
             * The type is inferred from HyphenAction rather than declared as KeyboardAction, so
             * reading action through HyphenKey gives the narrower type; the same holds for the
             * other non-digit keys.
             */
            override val action = HyphenAction
            override val label = StringResource("-")

            override fun toString(): String = "Hyphen"
        }

        data object DecimalSeparatorKey : CharacterKey {
            override val action = DecimalSeparatorAction
            /**
             * A getter, not a stored value, so the label is rebuilt from decimalSeparator on
             * every read and follows any change to it.
             */
            override val label: StringResource
                get() = StringResource(decimalSeparator.toString())

            override fun toString(): String = "DecimalSeparator"
        }

        data object MultiplyKey : CharacterKey {
            override val action = MultiplyAction
            override val label = StringResource("\u2217")

            override fun toString(): String = "Multiply"
        }

        data object CancelKey : CharacterKey {
            override val action = CancelAction
            /**
             * Unlike the other labels, this one is built from null text and a number rather than
             * from a literal string.
             */
            override val label = StringResource(null, 2131755192)

            override fun toString(): String = "Cancel"
        }

        /**
         * The only key type with per-instance state. Two keys with the same char are equal as data
         * classes, and both label and action come from that char: 'x' gives label "x" and
         * CharacterAction('x').
         */
        data class GenericCharacterKey(val char: Char) : CharacterKey {
            override val action = CharacterAction(char)
            override val label = StringResource(char.toString())

            override fun toString(): String = "GenericCharacter(char=$char)"
        }
    }

    /**
     * Keys shown with an icon instead of text; each icon is created once, when its object is first
     * initialized.
     */
    sealed interface FunctionKey : KeyboardKey {
        val icon: ImageSource

        data object DeleteKey : FunctionKey {
            override val action = DeleteAction
            override val icon = ImageSource.Factory.fromResId(2131165387)

            override fun toString(): String = "Delete"
        }

        data object ClearKey : FunctionKey {
            override val action = ClearAction
            override val icon = ImageSource.Factory.fromResId(2131165419)

            override fun toString(): String = "Clear"
        }

        data object PayKey : FunctionKey {
            override val action = PayAction
            override val icon = ImageSource.Factory.fromResId(2131165480)

            override fun toString(): String = "Pay"
        }

        data object EnterKey : FunctionKey {
            override val action = EnterAction
            override val icon = ImageSource.Factory.fromResId(2131165401)

            override fun toString(): String = "Enter"
        }
    }
}
