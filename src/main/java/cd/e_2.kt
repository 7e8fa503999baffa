package cd

/**
 * The five yes/no answers that app.ui.document.DialogHelpers gives, under the names its decompiled
 * code overrides; nothing in the tree asks them.
 */
@Suppress("ClassName")
interface e_2 {
    fun a(): Boolean
    fun b(): Boolean
    fun e(): Boolean
    fun f(): Boolean
    fun h(): Boolean
}
