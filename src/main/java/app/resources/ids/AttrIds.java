/*
 * Holds integer identifiers for attributes as public static final int fields, one per name, with
 * no methods; callers read the fields directly.
 */
package app.resources.ids;

public final class AttrIds {
    /**
     * This is set in the static block, so it is not a compile-time constant and cannot be a switch
     * case label.
     */
    public final static int alpha;

    public final static int font = 0x7f0300e8;

    public final static int fontProviderAuthority = 0x7f0300ea;

    public final static int fontProviderCerts = 0x7f0300eb;

    public final static int fontProviderFetchStrategy = 0x7f0300ec;

    public final static int fontProviderFetchTimeout = 0x7f0300ed;

    public final static int fontProviderPackage = 0x7f0300ee;

    public final static int fontProviderQuery = 0x7f0300ef;

    public final static int fontStyle = 0x7f0300f0;

    public final static int fontVariationSettings = 0x7f0300f1;

    public final static int fontWeight = 0x7f0300f2;

    public final static int ttcIndex = 0x7f030223;

    static {
        alpha = 0x7f03002c;
    }
}
