package app.kiosk.theme

import N0.K0

import S.P_2
import S.Q_2
import S.t3_2
import S.y5_2

import W0.H_2
import W0.u_2

import androidx.compose.ui.unit.dp

import b1.m_2

import v0.Y_2

/**
 * The object holding the current theme of the app
 */
object KioskThemeHolder {
    // The current theme of the kiosk app
    val theme: Branding = run {
        // This one value is reused for several slots in both the base colour set and the extended
        // colours, so changing it changes all of them together.
        val white = Y_2.d
        // The text styles below also read colours back from this set, so changing an entry here
        // can change text colour as well as surface colour.
        val colors: P_2 = Q_2.c(
            Ua.f_2.c(4280840429L),
            Ua.f_2.c(4283794880L),
            Ua.f_2.c(4292927717L),
            white,
            Ua.f_2.c(4293068307L),
            white,
            Ua.f_2.c(4293521399L),
            Ua.f_2.c(4278918978L),
            Ua.f_2.c(4278918978L),
            white,
            10,
        )
        // This value is shared by the extended colours and two of the extended text styles, so
        // editing it changes both.
        val slateGray = Ua.f_2.c(4284905356L)
        // The whole theme is built once, when the object is first used, and is never rebuilt.
        // Spacing steps rise from 6 dp to 72 dp, and the keyboard's own spacing is nested under
        // the custom entry.
        Branding(
            ExtendedColors(
                colors,
                Ua.f_2.c(4290501549L),
                Ua.f_2.c(4284574045L),
                Ua.f_2.c(4289315295L),
                Ua.f_2.c(4280959584L),
                Ua.f_2.c(4294704382L),
                slateGray,
                Ua.f_2.c(4293850105L),
                Ua.f_2.c(4281084974L),
                white,
                Ua.f_2.c(4281084974L),
                Ua.f_2.c(4279746569L),
                white,
                Ua.f_2.c(4294939938L),
                Ua.f_2.c(4293759087L),
                white,
                Ua.f_2.c(4293779324L),
                Ua.f_2.c(4282006076L),
                Ua.f_2.c(4282927178L),
                Ua.f_2.c(4284703590L),
                Ua.f_2.c(4287532691L),
                Ua.f_2.c(4289638066L),
                Ua.f_2.c(4291282892L),
                Ua.f_2.c(4291940822L),
                Ua.f_2.c(4293256682L),
                Ua.f_2.c(4294111991L),
                Ua.f_2.b(858532909),
                Ua.f_2.c(4293521399L),
                Ua.f_2.c(4290695399L),
            ),
            ExtendedTypography(
                y5_2(
                    H_2(0L, K0.j(56), m_2.x, 0L, 0, K0.j(72), null, 16646137),
                    H_2(0L, K0.j(48), m_2.x, 0L, 0, K0.j(64), null, 16646137),
                    H_2(0L, K0.j(40), m_2.r, 0L, 0, K0.j(56), null, 16646137),
                    null,
                    null,
                    H_2(0L, K0.j(40), m_2.r, 0L, 0, K0.j(56), null, 16646137),
                    H_2(colors.c(), K0.j(18), m_2.g, 0L, 0, 0L, null, 16777208),
                    H_2(colors.c(), K0.j(32), m_2.i, 0L, 0, K0.j(48), null, 16646136),
                    H_2(0L, K0.j(40), m_2.g, 0L, 0, K0.j(56), null, 16646137),
                    H_2(0L, K0.j(36), m_2.f, 0L, 0, K0.j(52), null, 16646137),
                    H_2(colors.e(), K0.j(40), m_2.r, K0.i(0.5), 0, K0.j(56), null, 16646008),
                    H_2(colors.j(), K0.j(32), m_2.x, 0L, 0, K0.j(40), null, 16646136),
                    8241,
                ),
                H_2(0L, K0.j(36), m_2.x, 0L, 0, 0L, null, 16777209),
                H_2(colors.c(), K0.j(32), m_2.i, 0L, 0, 0L, null, 16777208),
                H_2(slateGray, K0.j(24), m_2.g, 0L, 0, 0L, null, 16777208),
                H_2(slateGray, K0.j(10), m_2.g, 0L, 0, 0L, null, 16777208),
                H_2(colors.i(), K0.j(14), m_2.i, 0L, 0, 0L, null, 16777208),
                H_2(colors.c(), K0.j(36), m_2.f, 0L, 0, 0L, u_2(), 16252920),
            ),
            Spacing(
                extraSmall = 6.dp,
                small = 8.dp,
                mediumSmall = 16.dp,
                medium = 24.dp,
                mediumLarge = 48.dp,
                large = 72.dp,
                custom = CustomSpacing(
                    KioskKeyboardSpacing(
                        inputHorizontalSpacing = 40.dp,
                        keyboardHorizontalSpacing = 80.dp,
                        keyboardButtonIconSpacing = 24.dp,
                    ),
                ),
            ),
            Borders(
                0.5.dp,
                5.dp,
                8.dp,
            ),
            t3_2(
                L.g_2.a(16f),
                L.g_2.a(32f),
                L.g_2.a,
            ),
        )
    }
}
