/*
 * ASN.1 time choice that holds either a UTC time or a generalized time primitive. The constructors
 * and getInstance reject any other kind of primitive. toString gives UTC values a four-digit year,
 * and the Date constructor picks the UTC form for years 1950 to 2049 and the generalized form
 * otherwise.
 */
package asn1.x509;

import asn1.Asn1Choice;
import asn1.Asn1Encodable;
import asn1.Asn1GeneralizedTime;
import asn1.Asn1Object;
import asn1.Asn1Primitive;
import asn1.Asn1UtcTime;
import asn1.ColumnAdapters;
import asn1.DerGeneralizedTime;
import asn1.DerUtcTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

public final class Time extends Asn1Object implements Asn1Choice {
    public final Asn1Primitive timeValue;

    public Time(Asn1Primitive p) {
        if (!(p instanceof Asn1UtcTime) && !(p instanceof Asn1GeneralizedTime)) {
            throw new IllegalArgumentException("unknown object passed to Time");
        }
        this.timeValue = p;
    }

    public static Time getInstance(Asn1Encodable o) {
        // Null and existing Time values are returned as they are; only UTC and generalized time
        // primitives are wrapped.
        if (o == null || (o instanceof Time)) {
            return (Time) o;
        }
        if (o instanceof Asn1UtcTime) {
            return new Time((Asn1UtcTime) o);
        }
        if (o instanceof Asn1GeneralizedTime) {
            return new Time((Asn1GeneralizedTime) o);
        }
        throw new IllegalArgumentException("unknown object in factory: " + o.getClass().getName());
    }

    @Override
    public final Asn1Primitive toPrimitive() {
        return this.timeValue;
    }

    @Override
    public final String toString() {
        Asn1Primitive asn1Primitive = this.timeValue;
        String timeS = asn1Primitive instanceof Asn1UtcTime ? ((Asn1UtcTime) asn1Primitive).getTime() : ((Asn1GeneralizedTime) asn1Primitive).getTime();
        if (asn1Primitive instanceof Asn1UtcTime) {
            // two-digit years below 50 belong to the 2000s
            if (timeS.charAt(0) < '5') {
                return "20".concat(timeS);
            }
            return "19".concat(timeS);
        }
        return timeS;
    }

    public Time(Date date) {
        String date2;
        // Offset 0 formats the date in UTC whatever the device time zone is, matching the appended
        // Z.
        SimpleTimeZone simpleTimeZone = new SimpleTimeZone(0, "Z");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", ColumnAdapters.LOCALE);
        simpleDateFormat.setTimeZone(simpleTimeZone);
        date2 = simpleDateFormat.format(date) + "Z";
        // The first four characters are the year; for example, year 1999 is stored in UTC form
        // starting with 99, while year 2050 keeps the full generalized string.
        int parseInt = Integer.parseInt(date2.substring(0, 4));
        // years 1950-2049 fit the two-digit UTC form
        if (parseInt >= 1950 && parseInt <= 2049) {
            this.timeValue = new DerUtcTime(date2.substring(2));
        } else {
            this.timeValue = new DerGeneralizedTime(date2);
        }
    }
}
