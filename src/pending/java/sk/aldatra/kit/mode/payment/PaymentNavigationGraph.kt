package sk.aldatra.kit.mode.payment

import app.payment.error.CallForAssistance
import app.payment.error.TryAgainLater
import q2.E_2
import q2.Q_2
import r2.e_2
import r2.f_2
import r2.n_2
import r2.o_2

/**
 * Registers every payment destination as a composable screen; [PaymentRoute.Inactivity] is
 * registered as a dialog.
 */
class PaymentNavigationGraph : Function1<E_2, Unit> {

    override fun invoke(builder: E_2) {
        // Read once from builder; every registration below shares this provider and adds to the
        // same destinations list.
        val navigatorProvider = builder.h
        val destinations = builder.j
        // emptyMap() is passed wherever the route supplies no bundleSerializers of its own.
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.Intro::class,
                emptyMap(),
            ) { IntroScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.DeviceInfo::class,
                emptyMap(),
            ) { DeviceInfoScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.Selection::class,
                emptyMap(),
            ) { SelectionScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.Catalog::class,
                emptyMap(),
            ) { CatalogScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.CatalogSearch::class,
                emptyMap(),
            ) { CatalogSearchScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.NorvoTo::class,
                emptyMap(),
            ) { NorvoToScreen() }.a()
        )
        // Nested classes such as NorvoToInvalid get their own entry next to their
        // parent route.
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.NorvoTo.NorvoToInvalid::class,
                emptyMap(),
            ) { NorvoToInvalidScreen() }.a()
        )
        // TryAgainLater and CallForAssistance live outside PaymentRoute but are registered here so
        // this graph can navigate to them.
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                TryAgainLater::class,
                emptyMap(),
            ) { TryAgainLaterScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                CallForAssistance::class,
                emptyMap(),
            ) { CallForAssistanceScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.QrScan::class,
                emptyMap(),
            ) { QrScanScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.NativeProtocolCommunicationFailed::class,
                emptyMap(),
            ) { NativeProtocolCommunicationFailedScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.OutOfPaperError::class,
                emptyMap(),
            ) { OutOfPaperErrorScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.BillAlreadyPaid::class,
                emptyMap(),
            ) { BillAlreadyPaidScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.QrScan.Failure::class,
                emptyMap(),
            ) { QrScanFailureScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.QrScan.Invalid::class,
                emptyMap(),
            ) { QrScanInvalidScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.QrScan.IbanValidationFailed::class,
                emptyMap(),
            ) { IbanValidationFailedScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.QrScan.GetDocumentFailed::class,
                emptyMap(),
            ) { GetDocumentFailedScreen() }.a()
        )
        // Checkout passes its own bundleSerializers instead of emptyMap(); keep that map paired
        // with Checkout::class when editing this entry.
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.Checkout::class,
                PaymentRoute.Checkout.bundleSerializers,
            ) { CheckoutScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.CheckoutPaymentFailure::class,
                emptyMap(),
            ) { CheckoutPaymentFailureScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.PrintDocumentCopyFailure::class,
                emptyMap(),
            ) { PrintDocumentCopyFailureScreen() }.a()
        )
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.CheckoutPaymentSuccess::class,
                emptyMap(),
            ) { CheckoutPaymentSuccessScreen() }.a()
        )
        // Inactivity alone uses n_2 and o_2 rather than e_2 and f_2, and takes an extra m1.E_2
        // argument; per the class doc it is the one dialog.
        destinations.add(
            o_2(
                navigatorProvider.b(Q_2.a_2.a(n_2::class.java)) as n_2,
                PaymentRoute.Inactivity::class,
                emptyMap(),
                m1.E_2(false, 3),
            ) { InactivityDialog() }.a()
        )
        // PriceInput, like Checkout, supplies its own bundleSerializers.
        destinations.add(
            f_2(
                navigatorProvider.b(Q_2.a_2.a(e_2::class.java)) as e_2,
                PaymentRoute.PriceInput::class,
                PaymentRoute.PriceInput.bundleSerializers,
            ) { PriceInputScreen() }.a()
        )
    }

    companion object {
        /**
         * Shared instance passed to the parent graph in PaymentNavHost; the class holds no state,
         * so one instance serves every call.
         */
        val instance = PaymentNavigationGraph()
    }
}
