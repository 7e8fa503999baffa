/*
 * Holds the schema of the remote device settings as a sealed hierarchy. Each typed subclass fixes
 * the Kotlin type of its default, and each concrete object pairs a settings-table key with that
 * default and, where it has options, an enum whose values are the constants' names. Stored text is
 * turned into a single option by a companion fromValue, which calls optionOf. In every enum
 * setting here, that fallback is the same option the object passes as its default, so unknown text
 * gives the default rather than an error. Set settings parse their text through parseSet and
 * optionSetOf, which drop unknown names.
 */
package config

/**
 * The schema of the remote device settings: each setting's [key] in the settings table and the
 * [defaultValue] read while the table holds no usable value for it.
 */
sealed class Setting(val key: String, val defaultValue: Any?) {

    /**
     * The typed subclasses only narrow the type the constructor accepts; defaultValue itself stays
     * Any?, so a reader must cast it back to the type that the subclass fixes.
     */
    abstract class BoolSetting(key: String, defaultValue: Boolean) : Setting(key, defaultValue)

    abstract class IntSetting(key: String, defaultValue: Int) : Setting(key, defaultValue)

    abstract class StringSetting(key: String, defaultValue: String) : Setting(key, defaultValue)

    abstract class LongSetting(key: String, defaultValue: Long) : Setting(key, defaultValue)

    abstract class DoubleSetting(key: String, defaultValue: Double) : Setting(key, defaultValue)

    /**
     * The default kept here is the option object itself, not its text; its stored form is the
     * option's value.
     */
    abstract class EnumSetting<T : EnumOption>(key: String, defaultValue: T) : Setting(key, defaultValue)

    /**
     * A setting whose value is a set of options, stored as their values separated by commas.
     */
    abstract class EnumSetSetting<T : Set<EnumOption>>(key: String, defaultValue: T) : Setting(key, defaultValue) {
        /**
         * Each implementation below delegates to optionSetOf. So "CASH, VOUCHERS" and
         * ["CASH","VOUCHERS"] both give {CASH, VOUCHERS}, while blank or unknown text gives an
         * empty set, not defaultValue.
         */
        abstract fun parseSet(value: String): T
    }

    object MobileWaiter : EnumSetting<MobileWaiter.MobileWaiterOption>(
        "mobile_waiter", MobileWaiter.MobileWaiterOption.DISABLED,
    ) {
        /**
         * The stored text for this setting must be one of these four names, spelled exactly.
         */
        enum class MobileWaiterOption : EnumOption {
            DISABLED, LOCAL_SERVER, REMOTE_SERVER, OBERON;

            /**
             * The value is the constant's name, so stored text must match it exactly, case
             * included. Renaming a constant changes the text it reads and writes.
             */
            override val value: String get() = name

            /**
             * Because the companion is named Lookup, it is called as
             * MobileWaiterOption.fromValue(text) or MobileWaiterOption.Lookup.fromValue(text).
             */
            companion object Lookup {
                /**
                 * Matching is case-sensitive: "disabled" or "LOCAL" names no constant and reads as
                 * DISABLED, the same option the object declares as its default.
                 */
                fun fromValue(value: String): MobileWaiterOption = optionOf(value, DISABLED)
            }
        }
    }

    object CustomerPrint : EnumSetting<CustomerPrint.CustomerPrintOption>(
        "customer_print", CustomerPrint.CustomerPrintOption.DISABLED,
    ) {
        /**
         * The default, DISABLED, is the last constant, so ordinal 0 is not the default here.
         */
        enum class CustomerPrintOption : EnumOption {
            COMPLETE_INFORMATION, LIMITED_INFORMATION, DISABLED;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * For example, "LIMITED" names no constant and reads as DISABLED.
                 */
                fun fromValue(value: String): CustomerPrintOption = optionOf(value, DISABLED)
            }
        }
    }

    object DocumentCopy : EnumSetting<DocumentCopy.DocumentCopyOption>(
        "document_copy", DocumentCopy.DocumentCopyOption.NO_PRINT,
    ) {
        /**
         * The default, NO_PRINT, is the first constant.
         */
        enum class DocumentCopyOption : EnumOption {
            NO_PRINT, PRINT_ON_REQUEST, AUTOMATIC_PRINTING;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as NO_PRINT, so copies are not printed when the stored value
                 * is unreadable.
                 */
                fun fromValue(value: String): DocumentCopyOption = optionOf(value, NO_PRINT)
            }
        }
    }

    object DistributionDesignation : EnumSetting<DistributionDesignation.DistributionDesignationOption>(
        "distribution_designation", DistributionDesignation.DistributionDesignationOption.DO_NOT_ENTER,
    ) {
        /**
         * The stored text is one of these three names; ACCORDING_TO_THE_CASHIER_NUMBER must be
         * spelled in full.
         */
        enum class DistributionDesignationOption : EnumOption {
            DO_NOT_ENTER, ENTER_DESIGNATION, ACCORDING_TO_THE_CASHIER_NUMBER;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Any other text reads as DO_NOT_ENTER, the declared default.
                 */
                fun fromValue(value: String): DistributionDesignationOption = optionOf(value, DO_NOT_ENTER)
            }
        }
    }

    object DistributionItemQtyCorrection : EnumSetting<DistributionItemQtyCorrection.DistributionItemQtyOption>(
        "distribution_item_qty_correction", DistributionItemQtyCorrection.DistributionItemQtyOption.NO_RESTRICTIONS,
    ) {
        /**
         * The default, NO_RESTRICTIONS, is the first of the four constants.
         */
        enum class DistributionItemQtyOption : EnumOption {
            NO_RESTRICTIONS, NO_CHANGE, ONLY_DECREASE, ONLY_INCREASE;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * For example, "ONLY_DECREASE" reads as ONLY_DECREASE, while "DECREASE" reads as
                 * NO_RESTRICTIONS.
                 */
                fun fromValue(value: String): DistributionItemQtyOption = optionOf(value, NO_RESTRICTIONS)
            }
        }
    }

    object KioskPaymentMode : EnumSetting<KioskPaymentMode.KioskPaymentModeOption>(
        "kiosk_payment_mode", KioskPaymentMode.KioskPaymentModeOption.CATALOG,
    ) {
        /**
         * These eight names are the whole set of modes. Stored text outside them falls back to the
         * first, CATALOG.
         */
        enum class KioskPaymentModeOption : EnumOption {
            CATALOG,
            CATALOG_QR_SCAN,
            CATALOG_SEARCH,
            CATALOG_VARIABLE_SYMBOL,
            QR_SCAN,
            QR_DOCUMENT_PAY,
            QR_DOCUMENT_PAY_CATALOG_SEARCH,
            VARIABLE_SYMBOL;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * For example, "QR_SCAN" reads as QR_SCAN, while "QR" or "qr_scan" reads as
                 * CATALOG.
                 */
                fun fromValue(value: String): KioskPaymentModeOption = optionOf(value, CATALOG)
            }
        }
    }

    object Parking : EnumSetting<Parking.ParkingOption>("parking", Parking.ParkingOption.DISABLED) {
        /**
         * The default, DISABLED, is the first of the five constants.
         */
        enum class ParkingOption : EnumOption {
            DISABLED, WITH_NAME, WITHOUT_NAME, ON_TABLE, ON_LOCATOR;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as DISABLED.
                 */
                fun fromValue(value: String): ParkingOption = optionOf(value, DISABLED)
            }
        }
    }

    object PrinterType : EnumSetting<PrinterType.PrinterTypeOption>(
        "printer_type", PrinterType.PrinterTypeOption.INTERPRETER,
    ) {
        /**
         * These names are the printer connections the setting can select; the default is
         * INTERPRETER.
         */
        enum class PrinterTypeOption : EnumOption {
            INTERPRETER, USB_ANDROID, USB_VERIFONE;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as INTERPRETER, the first constant and the declared default.
                 */
                fun fromValue(value: String): PrinterTypeOption = optionOf(value, INTERPRETER)
            }
        }
    }

    object Order : EnumSetting<Order.OrderOption>("order", Order.OrderOption.DO_NOT_PRINT_ORDER_AT_PARKING) {
        /**
         * The default, DO_NOT_PRINT_ORDER_AT_PARKING, is the first constant.
         */
        enum class OrderOption : EnumOption {
            DO_NOT_PRINT_ORDER_AT_PARKING, PRINT_ONLY_ADDED_ITEMS, PRINT_ALL_ITEMS;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as DO_NOT_PRINT_ORDER_AT_PARKING, the declared default.
                 */
                fun fromValue(value: String): OrderOption = optionOf(value, DO_NOT_PRINT_ORDER_AT_PARKING)
            }
        }
    }

    object SaleScreenDefault : EnumSetting<SaleScreenDefault.SaleScreenOption>(
        "sale_screen_default", SaleScreenDefault.SaleScreenOption.KEYBOARD,
    ) {
        /**
         * There are two options; the default is KEYBOARD.
         */
        enum class SaleScreenOption : EnumOption {
            KEYBOARD, FAVORITE_PRODUCTS;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * For example, "FAVORITES" names no constant and reads as KEYBOARD.
                 */
                fun fromValue(value: String): SaleScreenOption = optionOf(value, KEYBOARD)
            }
        }
    }

    object SecondaryVatMode : EnumSetting<SecondaryVatMode.SecondaryVatOption>(
        "secondary_vat_mode", SecondaryVatMode.SecondaryVatOption.APPLY_ON_ITEM,
    ) {
        /**
         * The default, APPLY_ON_ITEM, is the first of the two constants.
         */
        enum class SecondaryVatOption : EnumOption {
            APPLY_ON_ITEM, APPLY_ON_BILL;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as APPLY_ON_ITEM.
                 */
                fun fromValue(value: String): SecondaryVatOption = optionOf(value, APPLY_ON_ITEM)
            }
        }
    }

    object WeighingScaleMode : EnumSetting<WeighingScaleMode.WeighingScaleOption>(
        "weighing_scale_mode", WeighingScaleMode.WeighingScaleOption.CAS,
    ) {
        /**
         * The two constants name the scale types; the default is CAS.
         */
        enum class WeighingScaleOption : EnumOption {
            CAS, TELPO;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text, lower case included, reads as CAS.
                 */
                fun fromValue(value: String): WeighingScaleOption = optionOf(value, CAS)
            }
        }
    }

    /**
     * The daily closure mode.
     */
    object NorroRel : EnumSetting<NorroRel.NorroRelOption>("daily_closure_mode", NorroRel.NorroRelOption.REQUIRED) {
        /**
         * The default, REQUIRED, is the last of the three constants.
         */
        enum class NorroRelOption : EnumOption {
            AUTOMATIC, UNREQUIRED, REQUIRED;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as REQUIRED, the declared default.
                 */
                fun fromValue(value: String): NorroRelOption = optionOf(value, REQUIRED)
            }
        }
    }

    object ScannerInput : EnumSetting<ScannerInput.ScannerInputOption>(
        "scanner_input", ScannerInput.ScannerInputOption.REAR,
    ) {
        /**
         * The default, REAR, is the middle constant, so it is neither the first nor the last.
         */
        enum class ScannerInputOption : EnumOption {
            FRONT, REAR, MANAGER;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * For example, "BACK" reads as REAR.
                 */
                fun fromValue(value: String): ScannerInputOption = optionOf(value, REAR)
            }
        }
    }

    object ScanningMode : EnumSetting<ScanningMode.ScanningModeOption>(
        "scanning_mode", ScanningMode.ScanningModeOption.ONE_TIME,
    ) {
        /**
         * The default, ONE_TIME, is the first of the two constants.
         */
        enum class ScanningModeOption : EnumOption {
            ONE_TIME, CONTINUOUS;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * Unknown text reads as ONE_TIME.
                 */
                fun fromValue(value: String): ScanningModeOption = optionOf(value, ONE_TIME)
            }
        }
    }

    /**
     * Printer connections offered for selection; all of them unless the settings narrow it.
     */
    object PrinterTypesEnabled : EnumSetSetting<Set<PrinterTypesEnabled.PrinterTypesEnabledOption>>(
        "printer_types_enabled", PrinterTypesEnabled.PrinterTypesEnabledOption.entries.toSet(),
    ) {
        /**
         * This enum has no fromValue; reads go through parseSet. The default lists all five
         * constants.
         */
        enum class PrinterTypesEnabledOption : EnumOption {
            INTERNAL, SERIAL, USB, NETWORK, SAM4S;

            override val value: String get() = name
        }

        /**
         * For example, "USB,NETWORK" gives {USB, NETWORK}, while "" gives an empty set, not the
         * five-option default.
         */
        override fun parseSet(value: String): Set<PrinterTypesEnabledOption> = optionSetOf(value)
    }

    /**
     * Payment types withdrawn from the drawer automatically at closure; none by default.
     */
    object AutomaticDrawerWithdrawalEnabled :
        EnumSetSetting<Set<AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption>>(
            "automatic_drawer_withdrawal_enabled", emptySet(),
        ) {
        /**
         * The default here is the empty set, so no payment type is withdrawn until the setting
         * names some.
         */
        enum class AutomaticDrawerWithdrawalOption : EnumOption {
            CASH, CARDS, VOUCHERS;

            override val value: String get() = name
        }

        /**
         * For example, ["CASH","CARDS"] gives {CASH, CARDS}, and a repeated "CASH,CASH" collapses
         * to {CASH}.
         */
        override fun parseSet(value: String): Set<AutomaticDrawerWithdrawalOption> = optionSetOf(value)
    }

    // The settings below are only parsed and passed on; the tree names none of their options, so
    // their option types hold none and no stored text maps to an option.

    object UsageMode {
        /**
         * These objects extend no Setting, so they have no key and no default; only their option
         * enums are reachable.
         */
        enum class UsageModeOption : EnumOption {
            ;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * This uses the optionOf overload without a default. When no constant matches, it
                 * throws IllegalArgumentException with a message such as "No UsageModeOption with
                 * value X", so callers must expect the exception.
                 */
                fun fromValue(value: String): UsageModeOption = optionOf(value)
            }
        }
    }

    object DocOverview {
        enum class DocOverviewOption : EnumOption {
            ;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * The lookup works the same way as UsageModeOption's: a miss throws
                 * IllegalArgumentException naming DocOverviewOption.
                 */
                fun fromValue(value: String): DocOverviewOption = optionOf(value)
            }
        }
    }

    object LoggingLevel {
        enum class LoggingLevelOption : EnumOption {
            ;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * A miss throws IllegalArgumentException naming LoggingLevelOption and the text.
                 */
                fun fromValue(value: String): LoggingLevelOption = optionOf(value)
            }
        }
    }

    object LoginPriority {
        enum class LoginPriorityOption : EnumOption {
            ;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * A miss throws IllegalArgumentException naming LoginPriorityOption and the text.
                 */
                fun fromValue(value: String): LoginPriorityOption = optionOf(value)
            }
        }
    }

    object PrintDocument {
        enum class PrintDocumentOption : EnumOption {
            ;

            override val value: String get() = name

            companion object Lookup {
                /**
                 * A miss throws IllegalArgumentException naming PrintDocumentOption and the text.
                 */
                fun fromValue(value: String): PrintDocumentOption = optionOf(value)
            }
        }
    }
}
