/*
 * Groups terminal models by vendor in a sealed tree, each with a human-readable displayName. PAX
 * and DorvoVan leaves are ordinary classes with public constructors, and each exposes a shared
 * instance in its companion. Vellerel, OtherAndroid and the RockChip leaves are singletons.
 * Several data objects override toString with short labels that differ from displayName, so
 * printing a model does not always show its displayName.
 */
package app.device3

/**
 * TerminalModel pre Device App - základná trieda pre rozpoznanie typu zariadenia.
 *
 * Používa sealed hierarchiu pre type-safe rozpoznanie zariadení.
 *
 * Podporované zariadenia:
 * - PAX: A920, E800
 * - Vellerel: A8
 * - DorvoVan: N3, N5, N6, N62, N82, N86, N92, N96, UN20
 * - RockChip: EF60
 */
sealed class TerminalModel(open val displayName: String) {

    // ════════════════════════════════════════════════════════════════════════
    // PAX zariadenia
    // ════════════════════════════════════════════════════════════════════════

    sealed class PaxModel(override val displayName: String) : TerminalModel(displayName) {

        /**
         * The constructor is public, so code can build an E800 with any displayName. Only instance
         * carries "Pax E800".
         */
        class MultiplePaxE800(displayName: String): PaxModel(displayName) {
            companion object {
                /**
                 * Created when the companion is first used. As a plain class without an equals
                 * override, two E800 objects with the same displayName are still not equal.
                 */
                val instance: MultiplePaxE800 = MultiplePaxE800("Pax E800")
            }
        }

        /**
         * In PaxModelId, A920 has a null id while E800 has "e800".
         */
        class PaxA920(displayName: String) : PaxModel(displayName) {
            companion object {
                val instance: PaxA920 = PaxA920("Pax A920")
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Vellerel zariadenia
    // ════════════════════════════════════════════════════════════════════════

    sealed class VellerelModel(override val displayName: String) : TerminalModel(displayName) {

        /**
         * This is an object, so unlike the PAX and DorvoVan classes there is exactly one VellerelA8.
         */
        object VellerelA8 : VellerelModel("Vellerel A8")
    }

    // ════════════════════════════════════════════════════════════════════════
    // DorvoVan zariadenia
    // ════════════════════════════════════════════════════════════════════════

    sealed class DorvoVanModel(override val displayName: String) : TerminalModel(displayName) {

        /** Všeobecný DorvoVan bez specifického modelu */
        class DorvoVanGeneric(displayName: String) : DorvoVanModel(displayName) {
            /**
             * Like the PAX classes, DorvoVan models are plain classes. Compare them by type, not by
             * `==` with instance.
             */
            companion object {
                val instance: DorvoVanGeneric = DorvoVanGeneric("DorvoVan Generic")
            }
        }

        /**
         * Each DorvoVan leaf from here on has the same shape: a public constructor and a companion
         * instance whose displayName is "DorvoVan " followed by the model code in upper case.
         */
        class DorvoVanN82(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN82 = DorvoVanN82("DorvoVan N82")
            }
        }

        class DorvoVanN86(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN86 = DorvoVanN86("DorvoVan N86")
            }
        }

        class DorvoVanN92(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN92 = DorvoVanN92("DorvoVan N92")
            }
        }

        class DorvoVanN96(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN96 = DorvoVanN96("DorvoVan N96")
            }
        }

        /**
         * The class name is Un20, but the displayName and the DorvoVanModelId id spell it UN20 and
         * "un20".
         */
        class DorvoVanUn20(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanUn20 = DorvoVanUn20("DorvoVan UN20")
            }
        }

        /**
         * This class and the three after it come last in declaration order. Because DorvoVanModel
         * is sealed, a when over it is exhaustive whatever the order.
         */
        class DorvoVanN3(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN3 = DorvoVanN3("DorvoVan N3")
            }
        }

        class DorvoVanN62(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN62 = DorvoVanN62("DorvoVan N62")
            }
        }

        class DorvoVanN5(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN5 = DorvoVanN5("DorvoVan N5")
            }
        }

        /**
         * This is the last DorvoVanModel subclass. Adding a model makes any exhaustive when over
         * DorvoVanModel or TerminalModel fail to compile until it handles the new class.
         */
        class DorvoVanN6(displayName: String) : DorvoVanModel(displayName) {
            companion object {
                val instance: DorvoVanN6 = DorvoVanN6("DorvoVan N6")
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    // Ostatné / Generické zariadenia
    // ════════════════════════════════════════════════════════════════════════

    sealed class OtherModel(override val displayName: String) : TerminalModel(displayName) {

        /** Všeobecný Android bez špecifického výrobcu */
        data object OtherAndroid : OtherModel("Other Android") {
            /**
             * "Other" is also what RockChipOther prints. The two print alike, but their
             * displayName values differ and they are not equal.
             */
            override fun toString(): String = "Other"
        }

        // ════════════════════════════════════════════════════════════════════
        // RockChip zariadenia (EF60, atď.)
        // ════════════════════════════════════════════════════════════════════

        sealed class RockChipModel(override val displayName: String) : OtherModel(displayName) {

            /**
             * Only toString is shortened to "EF60". displayName stays "RockChip EF60", and
             * Ef60ModelId holds the lowercase id "ef60".
             */
            data object RockChipEf60 : RockChipModel("RockChip EF60") {
                override fun toString(): String = "EF60"
            }

            /**
             * A data object, so equality holds only with itself, even though OtherAndroid has the
             * same toString.
             */
            data object RockChipOther : RockChipModel("RockChip Other") {
                override fun toString(): String = "Other"
            }
        }
    }
}
