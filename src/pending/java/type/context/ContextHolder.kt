/*
 * A type context that also supplies a member scope through getMemberScope.
 */
package type.context

import scopes.MemberScope

interface ContextHolder : TypeContext {
    fun getMemberScope(): MemberScope
}
