/*
 * Sealed set of keyboard modes that the column and numpad composables match on to pick the keys
 * for the bottom row and the action column. ActionMode holds the plain action variants plus two
 * nested families, pay-button state and clearable state. Several toString values repeat ("Default"
 * three times, "WithClear" twice), so modes must be told apart by type or identity, never by their
 * string.
 */
package app.keyboard

sealed interface ButtonMode {
    data object DefaultMode : ButtonMode {
        override fun toString(): String = "Default"
    }
    sealed interface ActionMode : ButtonMode {
        data object WithClearAction : ActionMode {
            override fun toString(): String = "WithClear"
        }

        data object WithMultiplierAction : ActionMode {
            override fun toString(): String = "WithMultiplier"
        }

        data object WithCancelAction : ActionMode {
            override fun toString(): String = "WithCancel"
        }

        data object DefaultAction : ActionMode {
            override fun toString(): String = "Default"
        }

        sealed interface PayButtonState : ActionMode {
            data object EnabledPayButton : PayButtonState {
                override fun toString(): String = "EnabledPayButton"
            }

            data object DisabledPayButton : PayButtonState {
                override fun toString(): String = "DisabledPayButton"
            }
        }

        sealed interface ClearableState : ActionMode {
            data object DefaultClearable : ClearableState {
                override fun toString(): String = "Default"
            }

            data object WithClearClearable : ClearableState {
                override fun toString(): String = "WithClear"
            }
        }
    }
}
