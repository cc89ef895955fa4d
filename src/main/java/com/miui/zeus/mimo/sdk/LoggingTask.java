package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.xor.XorCipher;

public abstract class LoggingTask implements Runnable {
  private String tag;
  
  private String taskName;
  
  public boolean silent;
  
  public LoggingTask(String paramString1, String paramString2, boolean paramBoolean) {
    this.tag = (paramString1 == null) ? "" : paramString1;
    this.taskName = (paramString2 == null) ? "" : paramString2;
    this.silent = paramBoolean;
  }
  
  public LoggingTask(String paramString1, String paramString2) {
    this(paramString1, paramString2, false);
  }
  
  public abstract void execute() throws Exception;
  
  @Override
  public final void run() {
    try {
      execute();
      return;
    } catch (Throwable throwable) {
      Log.e(MimoLogger.buildTag(this.tag), String.format(XorCipher.decrypt(new byte[] {}, ""), new Object[] { this.taskName }), throwable);
      return;
    } 
  }
}
