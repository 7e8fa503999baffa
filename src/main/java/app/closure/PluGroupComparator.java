/*
 * Sorts every unknown group before any named group, and named groups by name. The raw Comparator
 * casts both arguments, so any other object fails with ClassCastException.
 */
package app.closure;

import java.util.Comparator;

public final class PluGroupComparator implements Comparator {
    @Override // java.util.Comparator
    public int compare(Object first, Object second) {
        PluClosureGroup o1 = (PluClosureGroup) first;
        PluClosureGroup o2 = (PluClosureGroup) second;
        if ((o1 instanceof PluClosureGroup.UnknownGroup) && (o2 instanceof PluClosureGroup.UnknownGroup)) {
            return 0;
        }
        if (o1 instanceof PluClosureGroup.UnknownGroup) {
            return -1;
        }
        if (o2 instanceof PluClosureGroup.UnknownGroup) {
            return 1;
        }
        if ((o1 instanceof PluClosureGroup.NamedGroup) && (o2 instanceof PluClosureGroup.NamedGroup)) {
            String name1 = ((PluClosureGroup.NamedGroup) o1).name;
            String name2 = ((PluClosureGroup.NamedGroup) o2).name;
            // String.compareTo is case-sensitive and compares UTF-16 units, so "Z" sorts before
            // "a". Any other pair of group subtypes reaches the throw below.
            return name1.compareTo(name2);
        }
        throw new IllegalArgumentException("Unknown PluGroup types");
    }
}
