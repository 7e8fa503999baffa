/*
 * Declares read-only Int properties holding string resource ids: 32 lower-case names (single
 * letters, then A0 to G0) and 26 upper-case names, A to Z.
 */
package resources

/**
 * The string resource ids that a support object hands out under positional names; each
 * implementation says which string each name stands for.
 */
interface ResourceIds {
    /**
     * Every property is abstract with no default, so adding one forces each implementation to
     * supply a value.
     */
    val resourceIdLowerA: Int
    val resourceIdLowerB: Int
    val resourceIdLowerC: Int
    val resourceIdLowerD: Int
    val resourceIdLowerE: Int
    val resourceIdLowerF: Int
    val resourceIdLowerG: Int
    val resourceIdLowerH: Int
    val resourceIdLowerI: Int
    val resourceIdLowerJ: Int
    val resourceIdLowerK: Int
    val resourceIdLowerL: Int
    val resourceIdLowerM: Int
    val resourceIdLowerN: Int
    val resourceIdLowerO: Int
    val resourceIdLowerP: Int
    val resourceIdLowerQ: Int
    val resourceIdLowerS: Int
    val resourceIdLowerT: Int
    val resourceIdLowerU: Int
    val resourceIdLowerV: Int
    val resourceIdLowerW: Int
    val resourceIdLowerX: Int
    val resourceIdLowerY: Int
    val resourceIdLowerZ: Int
    /**
     * The names with a trailing 0 continue the lower-case run after the single letters; they are
     * separate properties, not aliases of A to G.
     */
    val resourceIdLowerA0: Int
    val resourceIdLowerB0: Int
    val resourceIdLowerC0: Int
    val resourceIdLowerD0: Int
    val resourceIdLowerE0: Int
    val resourceIdLowerF0: Int
    val resourceIdLowerG0: Int
    /**
     * Upper- and lower-case names with the same letter are distinct properties and may hold
     * different ids.
     */
    val resourceIdUpperA: Int
    val resourceIdUpperB: Int
    val resourceIdUpperC: Int
    val resourceIdUpperD: Int
    val resourceIdUpperE: Int
    val resourceIdUpperF: Int
    val resourceIdUpperG: Int
    val resourceIdUpperH: Int
    val resourceIdUpperI: Int
    val resourceIdUpperJ: Int
    val resourceIdUpperK: Int
    val resourceIdUpperL: Int
    val resourceIdUpperM: Int
    val resourceIdUpperN: Int
    val resourceIdUpperO: Int
    val resourceIdUpperP: Int
    val resourceIdUpperQ: Int
    val resourceIdUpperR: Int
    val resourceIdUpperS: Int
    val resourceIdUpperT: Int
    val resourceIdUpperU: Int
    val resourceIdUpperV: Int
    val resourceIdUpperW: Int
    val resourceIdUpperX: Int
    val resourceIdUpperY: Int
    val resourceIdUpperZ: Int
}
