// Stand-in for androidx.constraintlayout.core.SolverVariable$Type$EnumUnboxingSharedUtility, an R8
// enum-unboxing helper missing from constraintlayout-core; only
// kotlin/reflect/KVariance$EnumUnboxingLocalUtility.java uses it.
package androidx.constraintlayout.core;

public final class SolverVariable$Type$EnumUnboxingSharedUtility {
  private SolverVariable$Type$EnumUnboxingSharedUtility() {
  }

  /** The unboxed entries of an enum of the given size: ordinals 1 to size (0 stands for null). */
  public static int[] values(int size) {
    int[] values = new int[size];
    for (int i = 0; i < size; i++) {
      values[i] = i + 1;
    }
    return values;
  }
}
