/*
 * Pairs the main and extra document file paths, either possibly null.
 */
package app.fiscal.model

data class FtDocFiles(
    val mainPath: String?,
    val extraPath: String?,
) {
    override fun toString(): String = "" + mainPath + "" + extraPath + ")"
}
