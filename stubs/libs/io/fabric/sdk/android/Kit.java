/*
 * Stand-in for Fabric (io.fabric.sdk.android), written from this app's calls: a kit that
 * Fabric.with starts (Crashlytics is one).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
