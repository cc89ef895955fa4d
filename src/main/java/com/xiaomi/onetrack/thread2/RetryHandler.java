/*
 * Handler that gates uploads per strategy and backs off while they are refused. Each message's
 * what is a strategy number, except backoffCheck (1000), which drives the backoff loop. schedule
 * keeps at most one pending message per strategy, sent either immediately or after UploadConfig's
 * interval. handleMessage checks readiness, network and an upload already in progress, then asks
 * UploadPolicy whether the strategy is allowed and starts a backoff check if not. While a check is
 * queued, schedule refuses new requests.
 */
package com.xiaomi.onetrack.thread2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import mimo_1011.xor.XorCipher;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String tag = XorCipher.decode(new byte[]{}, "");

    /**
     * Must differ from every strategy number used as a message code (0 to 2 in ScheduleTask) so
     * the two kinds of message never collide.
     */
    private final int backoffCheck = 1000; // 退避检查消息
    private final int initialRetryDelay = 10000;  // 初始重试间隔
    private final int maxRetryDelay = 1200000;  // 重试间隔上限

    private static final int BASE_INTERVAL = 5000;
    private static final int MID_INTERVAL = 15000;

    private static final int MAX_INTERVAL = 1200000;

    /**
     * Doubles on each refused backoff check and is reset to 10000 once strategy 2 is allowed.
     */
    private int currentRetryDelay; // 当前重试间隔
    private AtomicBoolean busy;

    public static AtomicBoolean getBusy(RetryHandler rh){
        return  rh.busy;
    }

    public RetryHandler(Looper looper) {
        super(looper);
        currentRetryDelay = initialRetryDelay;
        busy = new AtomicBoolean(false);
    }

    /**
     * Runs on each backoffCheck message and consults strategy 2 only, whatever strategy started
     * the backoff. While refused, it re-posts itself with the doubled delay: 20000, 40000, up to
     * 640000, then 1280000 cut to 1200000. Once allowed, it resets the delay and posts nothing,
     * which ends the loop and lets schedule accept requests again.
     */
    private void scheduleBackoff() {
        // 策略 2 不允许时，加倍间隔后再次检查
        boolean isAllowedNetWork = UploadPolicy.getInstance().isAllowed(2);
        if (!isAllowedNetWork) {
            // Removes any other pending check so only one stays queued.
            removeMessages(backoffCheck);
            currentRetryDelay *= 2;
            if (currentRetryDelay > maxRetryDelay) {
                currentRetryDelay = maxRetryDelay;
            }
            Logger.debug(tag, XorCipher.decode(new byte[]{}, "") + currentRetryDelay);
            sendEmptyMessageDelayed(backoffCheck, currentRetryDelay);
        } else {
            currentRetryDelay = initialRetryDelay;// 允许后重置重试间隔
            Logger.debug(tag, XorCipher.decode(new byte[]{}, ""));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 未就绪、无网络或正在上传时只记录日志
        if(   !UploadConfig.isReadyToUpload()
            || !NetworkUtils.isNetworkConnected()
            || UploadConfig.getUploading()
        ) {
            // The message is dropped without rescheduling; a dropped backoffCheck ends the loop
            // and leaves currentRetryDelay at its doubled value.
            Logger.debug(tag, XorCipher.decode(new byte[]{}, "")
                                    + UploadConfig.isReadyToUpload() + XorCipher.decode(new byte[]{}, "")
                                    + NetworkUtils.isNetworkConnected() + XorCipher.decode(new byte[]{}, "")
                                    + UploadConfig.getUploading());
            return;
        }

        int strategy = msg.what;
        if (strategy == backoffCheck) {  // 退避检查消息
            scheduleBackoff();
            return;
        }
        // 检查该策略是否允许上传
        boolean isAllowed = UploadPolicy.getInstance().isAllowed(strategy);
        String log = XorCipher.decode(new byte[]{}, "") + isAllowed
                + XorCipher.decode(new byte[]{}, "") + strategy;
        Logger.debug(tag, log);
        if (!isAllowed) { // 不允许时安排退避检查
            Logger.debug(tag,  XorCipher.decode(new byte[]{}, ""));
            // Prevents stacking checks when several strategies are refused; the first check waits
            // the current delay, not a doubled one.
            if (hasMessages(backoffCheck)) { return; }
            sendEmptyMessageDelayed(backoffCheck, currentRetryDelay);
            Logger.debug(tag, XorCipher.decode(new byte[]{}, "") + currentRetryDelay);
        }
    }

    /* 按策略安排上传消息 */
    public void schedule(int strategy, boolean isImmediately) {
		/*
		 *退避检查进行中时，不接受外部安排
		 */
        if(hasMessages(backoffCheck)) {
            // Requests made while a check is queued are dropped, not deferred.
            String log = XorCipher.decode(new byte[]{}, "") + strategy;
            Logger.debug(tag, log);
            return;
        }
        // An immediate request replaces any pending message for that strategy; a non-immediate
        // request leaves an existing one and its earlier delivery time unchanged.
        if(isImmediately) {
            removeMessages(strategy);
        }
        if(hasMessages(strategy)) {
            return;
        }

        long uploadInterval;
        if(isImmediately) {
            uploadInterval = 0;
        } else {
            uploadInterval= UploadConfig.getIntervalMillis(strategy);
        }
        String log = XorCipher.decode(new byte[]{}, "") + strategy + XorCipher.decode(new byte[]{}, "") + uploadInterval;
        Logger.debug(tag, log);
        scheduleMessage(strategy, uploadInterval);
    }


    /* 按给定间隔发送该策略的消息 */
    private void scheduleMessage(int strategy, long uploadInterval) {
        // Keeps at most one pending message for this strategy.
        removeMessages(strategy);
        String log = XorCipher.decode(new byte[]{}, "") + strategy + XorCipher.decode(new byte[]{}, "") + uploadInterval;
        Logger.debug(tag, log);
        sendEmptyMessageDelayed(strategy, uploadInterval);
    }

    public void submitTask(boolean isImmediately) {
        // The posted ScheduleTask starts BackgroundTask on TaskExecutor and, when immediate,
        // queues messages for strategies 0 to 2.
        DebugHandler.post(new ScheduleTask(this, isImmediately));
    }

    public void runInBackground() {
        TaskExecutor.execute(new BackgroundTask(this));
    }
}
