/*
 * Gathers helpers: two composables that build a label row and a confirm/cancel message panel, a
 * recursive Hilt component lookup, a range check over an annotated value, and a type-parameter
 * copying routine. substitute delegates to substituteTypeParameters without a change flag. That
 * routine first copies every type parameter under the new containing declaration and maps each
 * original to its copy. It then substitutes each upper bound into the copy, marks the copy
 * initialized, and returns the combined substitution.
 */
package ui.dialog

import companydetail.presentation.ClearErrorAction
import companydetail.presentation.LaunchCancelAction
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ComposeComponents
import app.reason.ui.ComposableHolderB
import app.reason.ui.ReasonContent
import app.ui.components.LabelRow
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import W0.g_2
import W0.b_2
import W0.c_2
import R9.e0_2
import R9.k0_2
import R9.l0_2
import R9.d0_2
import R9.m0_2
import R9.p0_2
import R9.u0_2
import e9.S_2
import b9.Z_2
import b9.k_2
import e9.j_2
import java.util.ArrayList
import java.util.HashMap

object DialogHelpers {
    @Composable
    fun showLabel(
        name: String,
        elementFn: @Composable () -> Unit = ComposableHolderB.content
    ) {
        LabelRow(
            ReasonContent(
                content = elementFn,
                contentDescription = name,
            )
        )
    }

    /**
     * Confirm is wired to clearError and cancel to launchCancel; the title and both button labels
     * are fixed string resources.
     */
    @Composable
    fun showMessage(
        message: String,
        launchCancel: LaunchCancelAction,
        clearError: ClearErrorAction,
    ) {
        ComposeComponents.MessagePanel(
            text = message,
            title = stringResource(2131755745),
            content = {
                ComposeComponents.ConfirmDialogContent(
                    confirmAction = clearError,
                    cancelAction = launchCancel,
                    confirmButtonText = stringResource(2131755284),
                    cancelButtonText = stringResource(2131756433),
                )
            },
        )
    }

    // Unwraps component managers until a generated component is reached.
    fun findComponent(component: Any, table: Class<*>): Any? {
        // Recurses once per manager level; a GeneratedComponent goes through Class.cast, which
        // throws ClassCastException unless it is an instance of table, and any other value throws
        // with its class named.
        return when (component) {
            is GeneratedComponent -> table.cast(component)
            is GeneratedComponentManager<*> -> findComponent(component.generatedComponent(), table)
            else -> throw IllegalStateException(
                "Given component holder " + component.javaClass.toString() +
                    " does not implement " + GeneratedComponent::class.java.toString() +
                    " or " + GeneratedComponentManager::class.java.toString()
            )
        }
    }

    fun hasLinkAnnotation(annotated: b_2): Boolean {
        val spanStyles = annotated.a
        val length = spanStyles.length
        // With no f list there is nothing to check, so the result is false.
        val instruction = annotated.f ?: return false
        var instructionIterator = instruction.size
        var i = 0
        while (i < instructionIterator) {
            val range = instruction[i] as b_2.b_3
            val start = range.b
            val end = range.c
            // Returns true at the first entry, in list order, whose a is a g_2 and for which c_2.c
            // accepts 0, the length of a, and the entry's b and c.
            if (range.a is g_2 && c_2.c(0, length, start, end)) {
                return true
            }
            i++
        }
        return false
    }

    fun substitute(typeParameters: List<Z_2>, originalSubstitution: l0_2, newContainingDeclaration: k_2, result: ArrayList<j_2>): p0_2 {
        // A null result, which comes from any bound failing to substitute, becomes an
        // AssertionError.
        return substituteTypeParameters(typeParameters, originalSubstitution, newContainingDeclaration, result, null)
            ?: throw AssertionError("Substitution failed")
    }

    fun substituteTypeParameters(typeParameters: List<Z_2>, originalSubstitution: l0_2, newContainingDeclaration: k_2, result: ArrayList<j_2>, changed: BooleanArray?): p0_2? {
        val substitutionMap = HashMap<Any, k0_2>()
        val descriptorMap = HashMap<Z_2, j_2>()
        var i = 0
        for (next in typeParameters) {
            // Index i follows list order, so for [T, U] the copies get 0 and 1; they are appended
            // to result before any bound is handled, so a null return still leaves them there.
            val padViewModel = S_2.X0(
                newContainingDeclaration,
                next.m(),
                next.N(),
                next.U(),
                next.getName(),
                i,
                next.m0()
            )
            substitutionMap.put(next.p(), k0_2(padViewModel.y()))
            descriptorMap[next] = padViewModel
            result.add(padViewModel)
            i++
        }
        val padViewModelB = e0_2.b
        val ours = d0_2(substitutionMap, false)
        val rMinus = m0_2(originalSubstitution)
        val substitutionBounds = p0_2.f(originalSubstitution, ours)
        val otherBounds = p0_2.f(rMinus, ours)
        for (it in typeParameters) {
            val descriptor = descriptorMap[it] as S_2

            val upperBoundList = it.upperBounds
            for (bound in upperBoundList) {
                val classifierDescriptor = bound.V0().u()
                // Bounds whose classifier is a Z_2 passing V9.c_2.k use substitutionBounds; all
                // others use otherBounds, which is built from m0_2.
                val bounds = if (classifierDescriptor is Z_2 && V9.c_2.k(classifierDescriptor, null, null)) substitutionBounds else otherBounds

                val substituted = bounds.j(bound, u0_2.OUT_VARIANCE) ?: return null
                if (substituted !== bound) {
                    // This is set only when a bound comes back as a different object and is never
                    // reset here, so it reports whether any bound changed.
                    changed?.set(0, true)
                }


                if (descriptor.L) {
                    throw IllegalStateException("Type parameter descriptor is already initialized: " + descriptor.Z0())
                } else if (!C.g_2.d(substituted)) {
                    descriptor.H.add(substituted)
                }
            }

            val declaredLowers = descriptor.L
            if (declaredLowers) {
                throw IllegalStateException("Type parameter descriptor is already initialized: " + descriptor.Z0())
            } else {
                // Each copy is marked initialized only after all its bounds are added; a copy that
                // is already marked makes the call throw.
                descriptor.L = true
            }
        }
        return substitutionBounds
    }
}
