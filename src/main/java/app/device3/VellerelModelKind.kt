package app.device3

/**
 * The only Vellerel kind. Unlike the other model enums, it carries no id string.
 */
enum class VellerelModelKind {
    A8;

    companion object
}
