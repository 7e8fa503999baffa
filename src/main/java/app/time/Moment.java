package app.time;

import java.time.ZonedDateTime;

/** The time at which the cash modules' records are written (their creation time stamps). */
public final class Moment {
    private Moment() {
    }

    public static ZonedDateTime now() {
        return ZonedDateTime.now();
    }
}
