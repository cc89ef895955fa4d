/*
 * Computes a fixed set of build flags once, when the class is first loaded, from android.os.Build
 * fields and from static string lookups made through ReflectionInvoker. Each flag is a public
 * static final boolean, so callers read it without creating an instance.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

public class BuildInfo extends Build {

  private static final String versionPattern =
      mimo_1011.s.s.s.d(new byte[]{}, "");

  /**
   * The emptiness test runs first, so matches is only reached when INCREMENTAL holds text.
   */
  public static final boolean isIncrementalMatch =
      !TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
          && Build.VERSION.INCREMENTAL.matches(mimo_1011.s.s.s.d(new byte[]{}, ""));

  /**
   * Static fields initialize in textual order, so isIncrementalMatch must stay declared above this
   * field or it would still read false here.
   */
  public static final boolean isProductionBuild =
      mimo_1011.s.s.s.d(new byte[]{}, "").equals(Build.TYPE) && !isIncrementalMatch;

  public static final boolean isRooted =
      ReflectionInvoker.invokeStaticString(
                  mimo_1011.s.s.s.d(new byte[]{}, ""),
                  "")
              .endsWith(mimo_1011.s.s.s.d(new byte[]{}, ""))
          || ReflectionInvoker.invokeStaticString(
                  mimo_1011.s.s.s.d(new byte[]{}, ""),
                  "")
              .endsWith(mimo_1011.s.s.s.d(new byte[]{}, ""));

  public static final boolean isMatchingProp =
      mimo_1011.s.s.s.d(new byte[]{}, "")
          .equals(ReflectionInvoker.invokeStaticStringDefault(
                  mimo_1011.s.s.s.d(new byte[]{}, "")));

  public static final boolean hasFlag =
      ReflectionInvoker.invokeStaticString(
              mimo_1011.s.s.s.d(new byte[]{}, ""),
              "")
          .contains(mimo_1011.s.s.s.d(new byte[]{}, ""));

  /**
   * Set after every other flag, from the single lookup in checkSpecialBuild.
   */
  public static final boolean hasSpecialMark = checkSpecialBuild();

  /**
   * Always throws, so the class is used only through its static fields.
   */
  public BuildInfo() throws InstantiationException {
    throw new InstantiationException(mimo_1011.s.s.s.d(new byte[]{}, ""));
  }

  private static boolean checkSpecialBuild() {
    return ReflectionInvoker.invokeStaticStringDefault(
            mimo_1011.s.s.s.d(new byte[]{}, ""))
        .contains(mimo_1011.s.s.s.d(new byte[]{}, ""));
  }
}
