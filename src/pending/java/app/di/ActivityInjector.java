/*
 * Activity-level injector that fills each activity's fields from a shared AppComponent (first).
 * For the payment and order screens it also uses a ServiceModule (second). It publishes the set of
 * view model keys through e and pairs them in a with a CachedInvocationHandler built from the same
 * two objects. Each injecting method only writes fields on an instance it is handed and never
 * creates the activity. Several fields come from the same providers in every method, so a change
 * to one of those providers affects all the screens.
 */
package app.di;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity;
import sk.aldatra.fiskalpromobile.android.presentation.MainActivity;
import sk.aldatra.kit.feature.kioskcashmodule.KioskCashActivity;
import sk.aldatra.kit.mode.order.OrderActivity;
import sk.aldatra.kit.mode.payment.PaymentActivity;
import sk.aldatra.kit.provider.scanning.local.barcode.data.device.other.OtherDeviceScannerActivity;

public final class ActivityInjector extends v_2 {
    /**
     * Source of almost every provider read below, shared by all activities injected through this
     * object.
     */
    public final AppComponent first;
    /**
     * Used only for the use case built by ServiceModule.H and for the handlers created in a and j.
     */
    public final ServiceModule second;

    public ActivityInjector(AppComponent appComponent, ServiceModule serviceModule) {
        this.first = appComponent;
        this.second = serviceModule;
    }

    public static final class ModuleConstants {
        public static final int NONE = 0;
    }

    @Override
    public final l7.a_2.b_2 a() {
        // e() builds a new map on every call, so each result carries its own key map.
        q7.b_2 viewModelKeys = e();
        // A new handler on every call, bound to the same component and module as this injector.
        CachedInvocationHandler handler = new CachedInvocationHandler(this.first, this.second);
        return new l7.a_2.b_2(viewModelKeys, handler);
    }

    // Keys of the view models that can be created for activities.
    @Override
    public final q7.b_2 e() {
        // The builder is created with 105, the same as the number of keys put below.
        R5.g_2 builder = new R5.g_2(105);
        Boolean bool = Boolean.TRUE;
        // The cast requires the builder's backing map to be a LinkedHashMap, so iteration follows
        // the put order below.
        Map keys = (LinkedHashMap) builder.a;
        // Every key maps to the same TRUE value. A repeated key would overwrite its entry rather
        // than add a new one.
        keys.put("ei.k", bool);
        keys.put("vh.m", bool);
        keys.put("wh.j", bool);
        keys.put("Ae.e", bool);
        keys.put("Ud.e", bool);
        keys.put("dh.v", bool);
        keys.put("Mh.i", bool);
        keys.put("Xi.w", bool);
        keys.put("Fh.j", bool);
        keys.put("Hi.s", bool);
        keys.put("wf.c", bool);
        keys.put("Rg.A", bool);
        keys.put("hf.i", bool);
        keys.put("ik.u", bool);
        keys.put("dk.p", bool);
        keys.put("fh.p0", bool);
        keys.put("fh.M0", bool);
        keys.put("nk.n", bool);
        keys.put("Ff.g", bool);
        keys.put("je.F", bool);
        keys.put("xf.c", bool);
        keys.put("Jd.z", bool);
        keys.put("ai.b", bool);
        keys.put("me.q", bool);
        keys.put("pg.i", bool);
        keys.put("rg.A", bool);
        keys.put("Wf.h", bool);
        keys.put("rj.b", bool);
        keys.put("Qj.g", bool);
        keys.put("Ak.j", bool);
        keys.put("Bf.N", bool);
        keys.put("Cf.P", bool);
        keys.put("Kf.e", bool);
        keys.put("Kf.m", bool);
        keys.put("Pf.n", bool);
        keys.put("Pf.C", bool);
        keys.put("tg.j", bool);
        keys.put("Th.s", bool);
        keys.put("Xf.q", bool);
        keys.put("rk.e", bool);
        keys.put("Gh.c0", bool);
        keys.put("Ad.U", bool);
        keys.put("zk.k", bool);
        keys.put("Cd.k", bool);
        keys.put("bi.e", bool);
        keys.put("if.e", bool);
        keys.put("ne.l", bool);
        keys.put("Ck.n", bool);
        keys.put("vg.N", bool);
        keys.put("ag.n", bool);
        keys.put("Mh.E", bool);
        keys.put("Mg.w", bool);
        keys.put("Yg.z", bool);
        // Most keys are short qualified names, but this one and the standard-mode key below are
        // full package paths.
        keys.put("sk.aldatra.kit.feature.auth.presentation.g", bool);
        keys.put("vd.h", bool);
        keys.put("xi.d", bool);
        keys.put("Ld.l", bool);
        keys.put("Fe.c", bool);
        keys.put("Ei.f0", bool);
        keys.put("Ei.u0", bool);
        keys.put("Mj.r", bool);
        keys.put("Dh.w", bool);
        keys.put("Vj.Q", bool);
        keys.put("oe.C", bool);
        keys.put("cg.x", bool);
        keys.put("xg.j", bool);
        keys.put("mi.H", bool);
        keys.put("Fd.m", bool);
        keys.put("zg.B", bool);
        keys.put("Ii.q", bool);
        keys.put("Ii.U", bool);
        keys.put("Ri.o", bool);
        keys.put("gg.e", bool);
        keys.put("ig.i", bool);
        keys.put("hg.l", bool);
        keys.put("rk.o", bool);
        keys.put("Md.j", bool);
        keys.put("Nd.p", bool);
        keys.put("Pd.l", bool);
        keys.put("Wd.r", bool);
        keys.put("Dk.g", bool);
        keys.put("Hk.a", bool);
        keys.put("Qd.k", bool);
        keys.put("Xd.s", bool);
        keys.put("Wi.h", bool);
        keys.put("Fj.n", bool);
        keys.put("Ci.n", bool);
        keys.put("Uh.m", bool);
        keys.put("uh.k", bool);
        keys.put("Fd.L", bool);
        keys.put("ci.p", bool);
        keys.put("Ik.p", bool);
        keys.put("pj.f", bool);
        keys.put("rj.j", bool);
        keys.put("Bd.n", bool);
        keys.put("sk.aldatra.fiskalpromobile.android.mode.standard.i", bool);
        keys.put("Jj.g", bool);
        keys.put("Ki.A", bool);
        keys.put("Ni.J", bool);
        keys.put("Ag.F", bool);
        keys.put("yh.o", bool);
        keys.put("Yi.p", bool);
        keys.put("Kk.u", bool);
        keys.put("Xh.q", bool);
        keys.put("Dg.A", bool);
        // Callers get a read-only wrapper over the same LinkedHashMap. The empty branch is never
        // taken here, because 105 entries were just added.
        Map map = keys.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(keys);
        return new q7.b_2<>(map);
    }

    @Override
    public final CachedInvocationHandler j() {
        // Same construction as in a(); each call returns a new handler.
        return new CachedInvocationHandler(this.first, this.second);
    }

    @Override
    public final void b(OtherDeviceScannerActivity otherDeviceScannerActivity) {
        // The scanner activity gets only its sender field; none of the shared activity fields are
        // set for it.
        otherDeviceScannerActivity.sender = this.first.otherDeviceScannerProvider.get();
    }

    @Override
    public final void g(Ae.d_2 activity) {
        AppComponent appComponent = this.first;
        // These two fields are set the same way in every activity method below, from the same two
        // providers.
        activity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        activity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
    }

    @Override
    public final void f(MainActivity mainActivity) {
        AppComponent appComponent = this.first;
        mainActivity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        mainActivity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
        mainActivity.navigationManager = appComponent.navigationManagerProvider.get();
        // appSettings is built here from two component values instead of being taken from a
        // provider, so each injection gets its own td.r_2 instance.
        mainActivity.appSettings = new td.r_2(appComponent.F1(), appComponent.f2());
    }

    @Override
    public final void i(PaymentActivity paymentActivity) {
        AppComponent appComponent = this.first;
        paymentActivity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        paymentActivity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
        paymentActivity.navigationManager = appComponent.navigationManagerProvider.get();
        // Unlike the other fields, this use case comes from the ServiceModule, by passing the
        // module to its static H.
        paymentActivity.resolveUnfinishedBillsUseCase = ServiceModule.H(this.second);
    }

    @Override
    public final void h(StandardActivity standardActivity) {
        AppComponent appComponent = this.first;
        standardActivity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        standardActivity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
        standardActivity.navigationManager = appComponent.navigationManagerProvider.get();
        // inactivityHandler comes from the component's x0 provider, which only this activity
        // method uses.
        standardActivity.inactivityHandler = appComponent.x0.get();
    }

    @Override
    public final void d(KioskCashActivity kioskCashActivity) {
        AppComponent appComponent = this.first;
        kioskCashActivity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        kioskCashActivity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
        // The kiosk activity gets the three common fields and nothing more.
        kioskCashActivity.navigationManager = appComponent.navigationManagerProvider.get();
    }

    @Override
    public final void c(OrderActivity orderActivity) {
        AppComponent appComponent = this.first;
        orderActivity.usbRs232DeviceManager = appComponent.usbRs232DeviceManagerProvider.get();
        orderActivity.remoteSettingsRepository = appComponent.remoteSettingsRepositoryProvider.get();
        orderActivity.navigationManager = appComponent.navigationManagerProvider.get();
        // Same as PaymentActivity: the three common fields plus the use case from ServiceModule.H.
        orderActivity.resolveUnfinishedBillsUseCase = ServiceModule.H(this.second);
    }
}
