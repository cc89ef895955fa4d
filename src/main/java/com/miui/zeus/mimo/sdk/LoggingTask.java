/*
 * Same wrapper shape as CatchingTask: run calls the subclass's execute and catches every
 * Throwable, logging it with android.util.Log.e under a tag from MimoLogger.buildTag. Here silent
 * is public and can be changed after construction, though run does not read it.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.xor.XorCipher;

public abstract class LoggingTask implements Runnable {
  private String tag;
  
  private String taskName;
  
  public boolean silent;
  
  public LoggingTask(String tag, String taskName, boolean silent) {
    this.tag = (tag == null) ? "" : tag;
    this.taskName = (taskName == null) ? "" : taskName;
    this.silent = silent;
  }
  
  public LoggingTask(String tag, String taskName) {
    this(tag, taskName, false);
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
