package sk.aldatra.kit.provider.nativeprotocol.common.data.model

/**
 * Commands of the native protocol. A request is [command] followed directly by its argument, as the
 * callers build it (`FtUid.command + uuid`, `FtOpen.command + type.value.toInt()`); numbers are
 * appended as decimal text. Framing and LRC are added when the request is sent (encodeFrame).
 *
 * Where the prefixes come from: FTUID, FTOPEN and FTCLOSE are written out in ReceiptCommandBuilder;
 * FRSTAT, FXREPF, FRQRINFO and FRERRUID are the names that the callers of FrStat, FxRepF, FrQrInfo and
 * FtErrUid give in their log messages. Every other prefix is its command's name in capitals, the rule
 * that the written-out ones follow; a field of a group (FItem.Amount) has the group's name and its own.
 * Where the code gives no value at all (the scanner type bytes), none is made up: reading it throws
 * IllegalStateException. FtOpen's type bytes, FtFooter's layout and FsGps are the exceptions.
 */
sealed class NativeProtocolCommand(private val prefix: String?) {

    val command: String
        get() = prefix ?: throw IllegalStateException("No native protocol prefix is known for $this.")

    data object FtUid : NativeProtocolCommand("FTUID")

    /**
     * Opens a document; the argument is [Type.value].
     */
    data object FtOpen : NativeProtocolCommand("FTOPEN") {

        /**
         * Document types. ReceiptCommandBuilder opens its non-fiscal closure printouts with
         * "FTOPEN30"; the code gives no byte for the other types, and without one no sale, return,
         * invoice or cash operation can be opened. This project numbers them itself (fiscal documents
         * from 1, the other non-fiscal ones after 30); the module stand-in (stubs/) takes them as sent.
         */
        enum class Type(private val code: Byte?) {
            FISCAL_SALE(1),
            FISCAL_RETURN(2),
            FISCAL_INVOICE(3),
            FISCAL_INVOICE_CANCELLATION(4),
            NON_FISCAL_CASH_IN(31),
            NON_FISCAL_CASH_OUT(32),
            NON_FISCAL_DOCUMENT(30),
            OPEN_DAY_DEPOSIT(33);

            val value: Byte
                get() = code ?: throw IllegalStateException("No FTOPEN document type byte is known for $name.")
        }
    }

    data object FtClose : NativeProtocolCommand("FTCLOSE")

    /**
     * Closing a document and starting a card payment get the long response timeout.
     */
    data object FtCardStart : NativeProtocolCommand("FTCARDSTART")

    data object FtCardInfo : NativeProtocolCommand("FTCARDINFO")

    data object FText : NativeProtocolCommand("FTEXT")

    data object FTotal : NativeProtocolCommand("FTOTAL")

    /**
     * Footer line [index], counted from 1 (an invoice's reference). The code gives no layout; this
     * project's is the line's number, a tab and its text, as the location commands separate fields.
     */
    data class FtFooter(val index: Int, val text: String) : NativeProtocolCommand("FTFOOTER$index\t$text")

    data object FtRefNr : NativeProtocolCommand("FTREFNR")

    data object FtReason : NativeProtocolCommand("FTREASON")

    data object FtDocType : NativeProtocolCommand("FTDOCTYPE")

    data object FtDocOrigNr : NativeProtocolCommand("FTDOCORIGNR")

    data object FtDocOrigDate : NativeProtocolCommand("FTDOCORIGDATE")

    data object FtDocDic : NativeProtocolCommand("FTDOCDIC")

    data object FtDocInfo : NativeProtocolCommand("FTDOCINFO")

    data object FtPrinterType : NativeProtocolCommand("FTPRINTERTYPE")

    data object FtDaldenorState : NativeProtocolCommand("FTDALDENORSTATE")

    data object FtDaldenorGetOkp : NativeProtocolCommand("FTDALDENORGETOKP")

    data object FtDaldenorDocNr : NativeProtocolCommand("FTDALDENORDOCNR")

    data object FtDaldenorDocDt : NativeProtocolCommand("FTDALDENORDOCDT")

    data object FsDaldenorSend : NativeProtocolCommand("FSDALDENORSEND")

    data object FxDaldenorUnblock : NativeProtocolCommand("FXDALDENORUNBLOCK")

    /**
     * Its callers log it as FRERRUID.
     */
    data object FtErrUid : NativeProtocolCommand("FRERRUID")

    data object FsImpSwId : NativeProtocolCommand("FSIMPSWID")

    data object FsPairPid : NativeProtocolCommand("FSPAIRPID")

    data object FrInfo : NativeProtocolCommand("FRINFO")

    data object FrStat : NativeProtocolCommand("FRSTAT")

    data object FrQrInfo : NativeProtocolCommand("FRQRINFO")

    data object FrVatInfo : NativeProtocolCommand("FRVATINFO")

    data object FtVatExInfo : NativeProtocolCommand("FTVATEXINFO")

    data object FxRepF : NativeProtocolCommand("FXREPF")

    data object FdCopy : NativeProtocolCommand("FDCOPY")

    /**
     * The serialized JSON follows the prefix directly.
     */
    data object FJsonDisp : NativeProtocolCommand("FJSONDISP")

    /**
     * FtScanOpen and FtScanRead take a [FtScan.ScannerType.value].
     */
    data object FtScanOpen : NativeProtocolCommand("FTSCANOPEN")

    data object FtScanRead : NativeProtocolCommand("FTSCANREAD")

    data object FtScanClose : NativeProtocolCommand("FTSCANCLOSE")

    object FtScan {
        /**
         * The code gives no byte for either camera.
         */
        enum class ScannerType(private val code: Byte?) {
            BACK_CAMERA(null),
            FRONT_CAMERA(null);

            val value: Byte
                get() = code ?: throw IllegalStateException("No scanner type byte is known for $name.")
        }
    }

    /**
     * Signals; the name gives the code, sent as its decimal number like every other numeric argument.
     */
    object FtSignal {
        /**
         * Opens the cash drawer.
         */
        data object Code0x02 : NativeProtocolCommand("FTSIGNAL" + 0x02)
    }

    object FsLoc {
        data object EnableAutomaticClosure : NativeProtocolCommand("FSLOCENABLEAUTOMATICCLOSURE")
    }

    /**
     * Location sent to the module. The code gives neither the prefix nor the field layout of
     * these; like FtOpen's types they are this project's choice: the group's name and the kind's
     * (FSGPSGPS, FSGPSCARPLATE, FSGPSADDRESS, FSGPSPRINT), then the fields separated by tabs.
     */
    sealed class FsGps(prefix: String) : NativeProtocolCommand(prefix) {
        data class Gps(val latitude: String, val longitude: String) : FsGps("FSGPSGPS$latitude\t$longitude")

        data class CarPlate(val carPlate: String) : FsGps("FSGPSCARPLATE$carPlate")

        data class Address(
            val buildingNumber: String,
            val houseNumber: String,
            val street: String,
            val city: String,
            val zip: String,
        ) : FsGps("FSGPSADDRESS" + listOf(street, houseNumber, buildingNumber, city, zip).joinToString("\t"))

        data object Print : FsGps("FSGPSPRINT")
    }

    /**
     * Fields of a bill item, each followed by its value; ReturnablePackageSale takes none.
     */
    object FItem {
        data object Amount : NativeProtocolCommand("FITEMAMOUNT")
        data object UnitPrice : NativeProtocolCommand("FITEMUNITPRICE")
        data object Type : NativeProtocolCommand("FITEMTYPE")
        data object Netto : NativeProtocolCommand("FITEMNETTO")
        data object Plu : NativeProtocolCommand("FITEMPLU")
        data object Reference : NativeProtocolCommand("FITEMREFERENCE")
        data object Text : NativeProtocolCommand("FITEMTEXT")
        data object Quantity : NativeProtocolCommand("FITEMQUANTITY")
        data object Unit : NativeProtocolCommand("FITEMUNIT")
        data object VatIndex : NativeProtocolCommand("FITEMVATINDEX")
        data object SerialNumber : NativeProtocolCommand("FITEMSERIALNUMBER")
        data object ReturnablePackageSale : NativeProtocolCommand("FITEMRETURNABLEPACKAGESALE")
    }

    /**
     * Fields of an item discount.
     */
    object FIDis {
        data object Amount : NativeProtocolCommand("FIDISAMOUNT")
        data object Text : NativeProtocolCommand("FIDISTEXT")
        data object VatIndex : NativeProtocolCommand("FIDISVATINDEX")
    }

    /**
     * Fields of a payment; End closes the payment block and takes no value.
     */
    object FPay {
        data object Text : NativeProtocolCommand("FPAYTEXT")
        data object Index : NativeProtocolCommand("FPAYINDEX")
        data object DigitalPaymentType : NativeProtocolCommand("FPAYDIGITALPAYMENTTYPE")
        data object Rounding : NativeProtocolCommand("FPAYROUNDING")
        data object MoneyBack : NativeProtocolCommand("FPAYMONEYBACK")
        data object Amount : NativeProtocolCommand("FPAYAMOUNT")
        data object VariableSymbol : NativeProtocolCommand("FPAYVARIABLESYMBOL")
        data object End : NativeProtocolCommand("FPAYEND")
    }

    /**
     * Fields of the document's customer.
     */
    object FtCust {
        data object Name : NativeProtocolCommand("FTCUSTNAME")
        data object StreetName : NativeProtocolCommand("FTCUSTSTREETNAME")
        data object StreetType : NativeProtocolCommand("FTCUSTSTREETTYPE")
        data object HouseNumber : NativeProtocolCommand("FTCUSTHOUSENUMBER")
        data object City : NativeProtocolCommand("FTCUSTCITY")
        data object Zip : NativeProtocolCommand("FTCUSTZIP")
        data object TaxNumber : NativeProtocolCommand("FTCUSTTAXNUMBER")
    }
}
