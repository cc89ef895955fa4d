/*
 * Runnable base whose run calls the subclass's execute and logs any Throwable, Errors included,
 * with the task name through Logger instead of letting it reach the thread. A null tag or name
 * becomes an empty string; silent is stored, but run does not consult it.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public abstract class CatchingTask implements Runnable {
  private String tag;
  
  private String taskName;
  
  private boolean silent;
  
  public CatchingTask(String tag, String taskName, boolean silent) {
    this.tag = StringUtils.nullToEmpty(tag);
    this.taskName = StringUtils.nullToEmpty(taskName);
    this.silent = silent;
  }
  
  public CatchingTask(String tag, String taskName) {
    this(tag, taskName, false);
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
