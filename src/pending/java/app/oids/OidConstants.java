package app.oids;

import eb.u_2;

public interface OidConstants {
    /**
     * Fixed at class initialization to the identifier that createRootOid returns.
     */
    public static final u_2 ROOT_OID = createRootOid();

    // The first three identifiers are only constructed; the last one is kept.
    static u_2 createRootOid() {
        new u_2("1.2.410.200004.1.4");
        new u_2("1.2.410.200004.1.7");
        new u_2("1.2.410.200004.1.15");
        return new u_2("1.2.410.200004.7.1.1.1");
    }
}
