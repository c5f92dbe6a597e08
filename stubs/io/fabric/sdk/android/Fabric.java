// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting kit host, which no registry serves.
// A plain stand-in: it only records the kits it was started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Fabric {

    private static Fabric singleton;

    private final Collection<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }

    public Collection<Kit> getKits() {
        return kits;
    }
}
