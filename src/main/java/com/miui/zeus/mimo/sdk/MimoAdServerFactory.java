/*
 * Builds a MimoAdServer pointed at one of two fixed hosts, choosing the debug host when
 * DebugConfig reports staging mode and the release host otherwise.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;

/** 服务器实例工厂 */
public class MimoAdServerFactory {
  private static final String primaryHost =
      mimo_1011.s.s.s.d(new byte[]{}, "");
  private static final String secondaryHost =
      mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String releaseHost =
      mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String debugHost =
      mimo_1011.s.s.s.d(new byte[]{}, "");

  public static final double ratio = 2.3;

  public static MimoAdServer createServer() {
    return DebugConfig.isStagingMode()
        ? new MimoAdServer(debugHost)
        : new MimoAdServer(releaseHost);
  }
}
