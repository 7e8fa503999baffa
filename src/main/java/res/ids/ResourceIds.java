/*
 * Holds two public static arrays of integer attribute identifiers, one named for a theme and one
 * for a styleable.
 */
package res.ids;

public final class ResourceIds {
    public static final int[] themeAttrs = {
        2130903601,
        2130903985
    };
    public static final int[] styleableAttrs = {
        16842931,
        2130903613,
        2130903614,
        2130903615,
        2130903660,
        2130903669,
        2130903670
    };
}
