/*
 * Holds static int tables that map enum ordinals to small case numbers, filled once in the static
 * initializer; any ordinal left unassigned reads as 0.
 */
package app.proxy;

import java.net.Proxy;

/** Switch lookup tables that map enum ordinals to case indices. */
public final class SwitchMaps {
    public static final int[] $SwitchMap$java$net$Proxy$Type = new int[Proxy.Type.values().length];
    public static final int[] $SwitchMap$app$core$types$Kind;

    static {
        // SOCKS gets no entry, so its ordinal maps to 0.
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.DIRECT.ordinal()] = 1;
        $SwitchMap$java$net$Proxy$Type[Proxy.Type.HTTP.ordinal()] = 2;
        // The returned array is discarded; the call only makes sure Kind is initialized.
        app.core.types.Kind.values();
        $SwitchMap$app$core$types$Kind = new int[11];
        $SwitchMap$app$core$types$Kind[4] = 1;
        $SwitchMap$app$core$types$Kind[5] = 2;
    }
}
