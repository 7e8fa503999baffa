/*
 * Models whether an input must be filled, carrying the message shown when empty.
 */
package input.requirement

import ui.resources.StringResource

sealed interface InputRequirement {
    data object NotRequired: InputRequirement
    data class Required(val inputEmptyErrorMessage: StringResource): InputRequirement
}
