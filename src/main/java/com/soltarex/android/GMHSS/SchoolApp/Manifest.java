/*
 * Holds the app-scoped C2D_MESSAGE permission name as a constant.
 */
package com.soltarex.android.GMHSS.SchoolApp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.soltarex.android.GMHSS.SchoolApp.permission.C2D_MESSAGE";
  }
}
