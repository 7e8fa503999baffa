/*
 * Holds one article type's id, base type, name, text and six category flags, and gives it value
 * semantics by hand. Equals and hashCode both cover exactly the ten constructor properties, so two
 * instances built from the same values compare equal and hash alike, and toString prints every one
 * of them.
 */
package app.provider.articles

class ArticleType(
    val articleTypeId: Long,
    val baseType: Int,
    val name: String?,
    val text: String?,
    val isIntangible: Boolean,
    val isService: Boolean,
    val isProduct: Boolean,
    val isMaterial: Boolean,
    val isReturnablePack: Boolean,
    val isWinPayout: Boolean,
) {
    /**
     * Whether receipts use the lowercased article name as the item's code when it has none. No code
     * list carries this flag, so it is off for every type.
     */
    val isNameUsedAsCode: Boolean = false

    /**
     * Two types are equal only if every constructor property matches; isNameUsedAsCode is left
     * out, which makes no difference while it is false for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticleType) return false

        if (articleTypeId != other.articleTypeId) return false
        if (baseType != other.baseType) return false
        if (name != other.name) return false
        if (text != other.text) return false
        if (isIntangible != other.isIntangible) return false
        if (isService != other.isService) return false
        if (isProduct != other.isProduct) return false
        if (isMaterial != other.isMaterial) return false
        if (isReturnablePack != other.isReturnablePack) return false
        if (isWinPayout != other.isWinPayout) return false

        return true
    }

    /**
     * Folds each property into the result with the usual multiply-by-31 step, in the same order
     * equals checks them; a null name or text adds 0, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = articleTypeId.hashCode()
        result = 31 * result + baseType
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + isIntangible.hashCode()
        result = 31 * result + isService.hashCode()
        result = 31 * result + isProduct.hashCode()
        result = 31 * result + isMaterial.hashCode()
        result = 31 * result + isReturnablePack.hashCode()
        result = 31 * result + isWinPayout.hashCode()
        return result
    }

    override fun toString(): String {
        return "ArticleType(id=$articleTypeId, baseType=$baseType, name=$name, text=$text, isIntangible=$isIntangible, isService=$isService, isProduct=$isProduct, isMaterial=$isMaterial, isReturnablePack=$isReturnablePack, isWinPayout=$isWinPayout)"
    }
}
