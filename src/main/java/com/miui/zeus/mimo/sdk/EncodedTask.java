package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public abstract class EncodedTask implements Runnable {
  private String tag;
  
  private String taskName;
  
  private boolean silent;
  
  public EncodedTask(String paramString1, String paramString2, boolean paramBoolean) {
    this.tag = StringUtils.nullToEmpty(paramString1);
    this.taskName = StringUtils.nullToEmpty(paramString2);
    this.silent = paramBoolean;
  }
  
  public EncodedTask(String paramString1, String paramString2) {
    this(paramString1, paramString2, false);
  }
  
  public abstract void execute() throws Exception;
  
  @Override
  public final void run() {
    try {
      execute();
      return;
    } catch (Throwable throwable) {
      Logger.logError(this.tag, String.format(XorCipher.decrypt(new byte[] {}, ""), new Object[] { this.taskName }), throwable);
      return;
    } 
  }
}
