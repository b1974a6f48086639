/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package cinderella.uzo.ins3;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "cinderella.uzo.ins3.permission.C2D_MESSAGE";
  }
}
