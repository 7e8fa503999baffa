/*
 * ASN.1 sequence of up to three optional parts: an untagged versionNumber, then issuerName under
 * tag 0 and timeSpan under tag 1. getInstance parses an encodable into these fields and rejects
 * other tags or longer sequences. toPrimitive writes the non-null fields back in the same order
 * with the same tag numbers.
 */
package asn1.x509;

import asn1.Asn1Encodable;
import asn1.Asn1EncodableVector;
import asn1.Asn1Object;
import asn1.Asn1Primitive;
import asn1.Asn1Sequence;
import asn1.Asn1TaggedObject;
import asn1.DerSequence;
import asn1.DerTaggedObject;

public final class ParamsSequence extends Asn1Object {
    public BranchAdapters versionNumber;
    public IssuerName issuerName;
    public TimeSpan timeSpan;

    public ParamsSequence() {
    }

    public static ParamsSequence getInstance(Asn1Encodable o) {
        if (o instanceof ParamsSequence) {
            return (ParamsSequence) o;
        }
        if (o != null) {
            Asn1Sequence instance = Asn1Sequence.getInstance(o);
            ParamsSequence tbsCertList = new ParamsSequence();
            // Sequences with more than three elements are rejected; an untagged element is read
            // only in first position.
            if (instance.size() > 3) {
                throw new IllegalArgumentException("Bad sequence size: " + instance.size());
            }
            int i = 0;
            // the first element is untagged when present
            if (instance.size() > 0 && !(instance.getObjectAt(0) instanceof Asn1TaggedObject)) {
                tbsCertList.versionNumber = BranchAdapters.getInstance(instance.getObjectAt(0));
                i = 1;
            }
            // Each later element is read as a tagged object, and a repeated tag overwrites the
            // earlier value; for example, [version, [1] x] sets versionNumber and timeSpan and
            // leaves issuerName null.
            while (i != instance.size()) {
                Asn1TaggedObject instance2 = Asn1TaggedObject.getInstance(instance.getObjectAt(i));
                switch (instance2.tagNo) {
                    case 0:
                        tbsCertList.issuerName = IssuerName.getInstance(instance2, false);
                        break;
                    case 1:
                        tbsCertList.timeSpan = TimeSpan.getInstance(instance2);
                        break;
                    default:
                        throw new IllegalArgumentException("Bad tag number: " + instance2.tagNo);
                }
                i++;
            }
            return tbsCertList;
        }
        // A null input gives null.
        return null;
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        // Fields are written in the order getInstance reads them, and null fields are left out, so
        // decoding this output fills the same fields.
        Asn1EncodableVector asn1EncodableVector = new Asn1EncodableVector(3);
        BranchAdapters branchAdapters = this.versionNumber;
        if (branchAdapters != null) {
            asn1EncodableVector.add(branchAdapters);
        }
        IssuerName serialNumberValue = this.issuerName;
        if (serialNumberValue != null) {
            asn1EncodableVector.add(new DerTaggedObject(false, 0, serialNumberValue));
        }
        TimeSpan timeSpan = this.timeSpan;
        if (timeSpan != null) {
            asn1EncodableVector.add(new DerTaggedObject(false, 1, timeSpan));
        }
        return new DerSequence(asn1EncodableVector);
    }
}
