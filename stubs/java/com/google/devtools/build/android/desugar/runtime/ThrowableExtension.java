/*
 * Stand-in of the desugar runtime class that Android's build adds for Java 7 language features.
 * The app calls only printStackTrace, which prints the trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
