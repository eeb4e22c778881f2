/*
 * An empty final class that declares no fields or methods.
 */
package androidx.camera.camera2.internal.compat;

public final class q {
}
