/*
 * Holds, for one DocumentType, the latest document number, a second number and a reference, each
 * of which may be null. The object is an immutable value: all four fields are set once in the
 * constructor. Equality, hashing and text output all cover the same four fields in the same order,
 * so two instances built from equal inputs compare equal and hash alike.
 */
package app.document2

class PosLastDocumentNumber {
    val documentType: DocumentType
    val lastDocumentNumber: String?
    val lastDocumentNumberSecond: String?
    val lastDocumentReference: String?

    constructor(
        documentType: DocumentType,
        lastDocumentNumber: String?,
        lastDocumentNumberSecond: String?,
        lastDocumentReference: String?
    ) {
        this.documentType = documentType
        this.lastDocumentNumber = lastDocumentNumber
        this.lastDocumentNumberSecond = lastDocumentNumberSecond
        this.lastDocumentReference = lastDocumentReference
    }

    /** Whether some other object is "equal to" this one.  */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PosLastDocumentNumber) {
            return false
        }


        // Field checks run in declaration order and stop at the first difference; nullable strings
        // compare with ==, so two nulls count as equal.
        if (documentType != other.documentType) {
            return false
        }


        if (lastDocumentNumber != other.lastDocumentNumber) {
            return false
        }


        if (lastDocumentNumberSecond != other.lastDocumentNumberSecond) {
            return false
        }


        if (lastDocumentReference != other.lastDocumentReference) {
            return false
        }


        return true
    }

    /**
     * Uses the 31-multiplier scheme, with each null string adding 0; with all three strings null
     * the result is documentType.hashCode() times 29791, which is 31 cubed.
     */
    override fun hashCode(): Int {
        // documentType
        var _hashCode = documentType.hashCode()
        // lastDocumentNumber
        _hashCode = 31 * _hashCode + (lastDocumentNumber?.hashCode() ?: 0)
        // lastDocumentNumberSecond
        _hashCode = 31 * _hashCode + (lastDocumentNumberSecond?.hashCode() ?: 0)
        // lastDocumentReference
        _hashCode = 31 * _hashCode + (lastDocumentReference?.hashCode() ?: 0)
        return _hashCode
    }

    override fun toString(): String {
        val sb =
            StringBuilder("PosLastDocumentNumber(documentType=")

        sb.append(documentType).append(", lastDocumentNumber=")
        sb.append(lastDocumentNumber).append(", lastDocumentNumberSecond=")
        sb.append(lastDocumentNumberSecond).append(", lastDocumentReference=")
        sb.append(lastDocumentReference).append(")")
        return sb.toString()
    }
}
