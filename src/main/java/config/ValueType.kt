package config

/**
 * The type of a remote setting's stored text. [number] is what the settings table stores; the
 * numbers match the device settings API's setting types.
 */
enum class ValueType(val number: Int) {
    STRING(1),
    INT(2),
    DECIMAL(3),
    ARRAY(4),
    BOOL(5),
}
