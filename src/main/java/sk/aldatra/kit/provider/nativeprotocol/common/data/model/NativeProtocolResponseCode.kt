/*
 * Maps each single-character reply from the device to a named outcome. Each value is one byte
 * turned into a cp1250 string, and from looks up a received string by that value.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

import sk.aldatra.kit.provider.nativeprotocol.common.toCp1250String

/**
 * value is compared by string equality, so a reply must be exactly that one character to match.
 */
enum class NativeProtocolResponseCode(val value: String) {
    /**
     * 0x06 becomes a byte array holding 6, which decodes to a one-character string.
     */
    SUCCESS_OK(0x06.toCp1250String()),
    ERROR_PAPER_OUT(0x01.toCp1250String()),
    ERROR_PAPER_ERROR(0x02.toCp1250String()),
    ERROR_FM(0x03.toCp1250String()),
    ERROR_COMMUNICATION(0x04.toCp1250String()),
    ERROR_LAST_DOCUMENT_IS_CANCELLED(0x05.toCp1250String()),
    ERROR_REQUIRED_Z_REPORT(0x07.toCp1250String()),
    ERROR_DAY_OPENING_REQUIRED(0x08.toCp1250String()),
    ERROR_WRONG_DATETIME_SETTING(0x0A.toCp1250String()),
    ERROR_DATETIME_ALREADY_SET(0x0B.toCp1250String()),
    ERROR_COMMAND_NOT_PERMITTED(0x0C.toCp1250String()),
    ERROR_MASTER_RESET_FAILED(0x0D.toCp1250String()),
    ERROR_ONLY_ONE_Z_REPORT_IS_ALLOWED_PER_DAY(0x0E.toCp1250String()),
    ERROR_PAYMENT_TOTAL_SUM_NOT_EQUAL(0x0F.toCp1250String()),
    /**
     * Declared before 0x10 rather than in numeric order; from matches by value, so lookup is
     * unaffected, though the ordinal differs.
     */
    SUCCESS_CARD_OPERATION_ACCEPTED(0x11.toCp1250String()),
    ERROR_CARD_OPERATION_IN_PROGRESS(0x10.toCp1250String()),
    ERROR_CARD_OPERATION_DENIED(0x12.toCp1250String()),
    ERROR_FISCAL_PROCESS_FAILED(0x14.toCp1250String()),
    ERROR_INCORRECT_VAT_INDEX(0x1B.toCp1250String()),
    ERROR_NOT_EXISTING_DATA_OR_VAT_CONFLICT(0x1C.toCp1250String()),
    ERROR_TEST_Z_REPORT_FAILED(0x1D.toCp1250String()),
    ERROR_MISSING_OR_INVALID_SUM(0x24.toCp1250String()),
    ERROR_E_KASA_BLOCKED_BY_INCORRECT_DOCUMENT(0x25.toCp1250String()),
    ERROR_E_KASA_BLOCKED_BY_OTHER_INCORRECT_DOCUMENT(0x2A.toCp1250String()),
    ERROR_E_KASA_WRONG_CUSTOMER_NUMBER(0x2B.toCp1250String()),
    ERROR_E_KASA_INVALID_RETURN_ID(0x2C.toCp1250String()),
    ERROR_E_KASA_WRONG_ARTICLE_NUMBER(0x2D.toCp1250String()),
    ERROR_E_KASA_WRONG_REFERENCE_NUMBER(0x2E.toCp1250String()),
    ERROR_E_KASA_WRONG_PARAGON_PARAMETER(0x2F.toCp1250String()),
    /**
     * Codes from 0xB0 upward are negative once cast to Byte, yet each still decodes through cp1250
     * to a single character.
     */
    ERROR_FISKAL_PRO_IS_BUSY(0xB0.toCp1250String()),
    ERROR_E_KASA_UNEXPECTED_RESULT(0xB1.toCp1250String()),
    ERROR_E_KASA_OFFLINE_DOCUMENTS_QUEUE_IS_BEING_STOPPED(0xB2.toCp1250String()),
    ERROR_E_KASA_TOO_MANY_BILL_ITEMS(0xB3.toCp1250String()),
    ERROR_VOUCHER_CANNOT_BE_REDEEMED(0xB4.toCp1250String()),
    ERROR_FTGETPRN_FAILED(0xB5.toCp1250String()),
    ERROR_DALDENOR_LOCATION_NOT_SET(0xB6.toCp1250String()),
    ERROR_WRONG_PING_FOR_CARD_RETURN(0xB7.toCp1250String()),
    ERROR_INVALID_DOCUMENT_CONTAINS_CUSTOMER_ID(0xB8.toCp1250String()),
    ERROR_CANNOT_CLOSE_DOCUMENT_WITH_NO_ITEMS(0xB9.toCp1250String()),
    ERROR_ITEM_DISCOUNT(0xBA.toCp1250String()),
    ERROR_ADVERTISEMENT_SEQ_NOT_FOUND(0xBB.toCp1250String()),
    ERROR_ADVERTISEMENT_SEQ_IS_EMPTY(0xBC.toCp1250String()),
    ERROR_ADVERTISEMENT_SEQ_LIST_IS_EMPTY(0xBD.toCp1250String()),
    ERROR_ADVERTISEMENT_INPUT_FORMAT(0xBE.toCp1250String()),
    ERROR_DEFAULT(0xBF.toCp1250String()),
    ERROR_LICENSE_ISSUE(0xC0.toCp1250String()),
    ;

    companion object {

        /**
         * Scans every entry in turn and returns the first with an equal value. The values are
         * distinct, so at most one matches; any other string, including an empty one, throws
         * IllegalArgumentException.
         */
        fun from(value: String) =
            values().find { it.value == value }
                ?: throw IllegalArgumentException("NativeProtocolResultCode: Unknown value $value")
    }
}
