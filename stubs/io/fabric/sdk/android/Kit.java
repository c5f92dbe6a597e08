// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting kit host, which no registry serves.
// A plain stand-in: it only records the kits it was started with.
package io.fabric.sdk.android;

public abstract class Kit {
}
