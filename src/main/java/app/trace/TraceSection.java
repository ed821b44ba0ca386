/*
 * Static helper that closes the latest android.os.Trace section.
 */
package app.trace;

import android.os.Trace;

public abstract class TraceSection {
    public static void endSection() {
        Trace.endSection();
    }
}
