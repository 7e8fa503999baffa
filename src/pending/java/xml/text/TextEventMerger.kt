package xml.text

import nl.adaptivity.xmlutil.EventType
import nl.adaptivity.xmlutil.h_2

/**
 * Merges adjacent text events of the same type (comments excepted), going over the events [nPasses] times.
 */
fun mergeText(
    nPasses: Int, childEvents: Iterable<h_2.i_2>,
): List<h_2.i_2> {
    // Empty input returns an empty list without any pass.
    if (!childEvents.iterator().hasNext()) return emptyList()

    val nChildren = mutableListOf<h_2.i_2>()

    var newText: h_2.i_2? = null

    for (pass in 0 until nPasses) {

        var childIterator = childEvents.iterator()

        for (n in childIterator) {
            val currentNewText = newText // Let the compiler know this is a val property
            if (currentNewText != null) {
                // Comments are never joined, even when adjacent to another comment.
                if (currentNewText.b != EventType.COMMENT && currentNewText.b == n.b) {
                    // The merged event is built with a null first field.
                    newText = h_2.i_2(null, currentNewText.c + n.c, currentNewText.b)
                    continue
                }
                nChildren.add(currentNewText)
            }
            newText = n
        }
    }
    // The last pending event is only added here, after the loops end.
    newText?.let { nChild ->
        nChildren.add(nChild)
    }
    return nChildren
}
