package config

/**
 * An option of an enum setting. [value] is the text the setting is stored and synchronised as.
 */
interface EnumOption {
    val value: String
}

/**
 * The option whose [EnumOption.value] is [value]; text that names no option reads as [default].
 */
internal inline fun <reified T> optionOf(value: String, default: T): T where T : Enum<T>, T : EnumOption =
    enumValues<T>().firstOrNull { it.value == value } ?: default

/**
 * Reads a stored set of options: values separated by commas, optionally written as a JSON array
 * (["CASH","CARDS"]). Values that name no option are skipped, so blank text gives an empty set.
 */
internal inline fun <reified T> optionSetOf(value: String): Set<T> where T : Enum<T>, T : EnumOption =
    value.trim().removePrefix("[").removeSuffix("]")
        .split(',')
        .map { it.trim().trim('"') }
        .mapNotNull { text -> enumValues<T>().firstOrNull { it.value == text } }
        .toSet()

/**
 * The option whose [EnumOption.value] is [value], for settings without a default option.
 *
 * @throws IllegalArgumentException when no option has that value
 */
internal inline fun <reified T> optionOf(value: String): T where T : Enum<T>, T : EnumOption =
    enumValues<T>().firstOrNull { it.value == value }
        ?: throw IllegalArgumentException("No ${T::class.simpleName} with value $value")
