/*
 * Reports an XML field that has no match by throwing MissingFieldException, whose message names
 * the descriptor, the field's QName and input kind, then any candidates and the input position.
 * Its second method gives the app's target SDK version as text.
 */
package xml.serial2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collection;

import javax.xml.namespace.QName;

import L8.l_2;

public final class MissingFieldHandler implements MissingFieldReporter, O5.f_2.a_2 {
    @Override
    public void onMissingField(nl.adaptivity.xmlutil.i_2 input, InputKind inputKind, Ma.i_2 descriptor, QName name, Collection candidates) {
        l_2.g(input, "input");
        l_2.g(inputKind, "inputKind");
        l_2.g(descriptor, "descriptor");
        // Attributes from the XML Schema instance namespace are ignored
        if (inputKind == InputKind.Attribute && l_2.b(name.getNamespaceURI(), "http://www.w3.org/2001/XMLSchema-instance")) {
            return;
        }
        // Position is appended only when non-null, and the candidates line only when the
        // collection has at least one element.
        String position = input.Z();
        String xmlName = "(" + descriptor.e.a.a() + ") " + descriptor.c() + "/" + name + " (" + inputKind + ")";
        l_2.g(xmlName, "xmlName");
        l_2.g(candidates, "candidates");
        throw new MissingFieldException("Could not find a field for name " + xmlName + (candidates.iterator().hasNext() ? x8.u_2.S(candidates, null, "\n  candidates: ", null, CandidateFormatter.format, 29) : "") + (position != null ? " at position ".concat(position) : ""), null);
    }

    @Override
    public String b(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // With no ApplicationInfo the result is an empty string.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }
}
