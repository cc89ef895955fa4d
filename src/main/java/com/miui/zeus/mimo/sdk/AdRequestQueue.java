/*
 * Limits ad requests to 20 in flight. enqueue either starts a request on the worker pool or parks
 * it in a FIFO pending deque. When a request finishes, its finally block removes it from the
 * active deque and starts the oldest pending one. Each request calls the ad server, copies
 * response-level extras onto every returned ad, and reports to the request's listener through
 * onAdLoaded or onError. Both deques are shared across threads and are only changed inside the two
 * synchronized methods.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONObject;

public class AdRequestQueue {
    private static final String LOG_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String KEY_REFRESH_INTERVAL = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String KEY_CIRCULATION_MAX_TIME = mimo_1011.s.s.s.d(new byte[]{},
            "");
    /**
     * Code reported in place of the server's no-fill code.
     */
    public static final int ERROR_CODE_REQUEST_FAILED = 2002;
    public static final int ERROR_CODE_NO_FILL = 300255;
    /**
     * Upper bound on the size of activeRequests.
     */
    private final int maxConcurrentRequests = 20;
    private final Deque<AdRequest> pendingRequests = new ArrayDeque();
    private final Deque<AdRequest> activeRequests = new ArrayDeque();

    /**
     * Example: with 20 requests active, a 21st goes to pendingRequests and starts only when one of
     * the 20 calls releaseAndStartNext.
     */
    public synchronized void enqueue(final AdRequest adRequest) {
        if (this.activeRequests.size() < this.maxConcurrentRequests) {
            this.activeRequests.add(adRequest);
            executeRequest(adRequest);
        } else {
            this.pendingRequests.add(adRequest);
        }
    }

    private void executeRequest(final AdRequest adRequest) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<AdResponse> apiResult = MimoAdServerFactory.createServer().requestAds(AppContextHelper.getContext(), adRequest);
                    // Success needs a non-null, successful result whose data has ads; anything
                    // else falls through to the error cases below.
                    if (apiResult != null && apiResult.isSuccessful() && apiResult.getData().hasAds()) {
                        List<BaseAdInfo> adInfoList = AdRequestQueue.this.parseAdInfos(apiResult.getData());
                        if (adRequest.listener != null) {
                            adRequest.listener.onAdLoaded(adInfoList);
                            return;
                        }
                        return;
                    }
                    ErrorInfo errorInfo = new ErrorInfo();
                    // With no result at all, errorInfo keeps whatever code the ErrorInfo
                    // constructor gave it.
                    if (apiResult == null) {
                        Logger.logError(AdRequestQueue.LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + errorInfo.getErrorCode());
                    } else if (apiResult.getData() == null || apiResult.getData().getErrorCode() == 0) {
                        errorInfo.setErrorCode(apiResult.getError().value());
                        Logger.logError(AdRequestQueue.LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + errorInfo.getErrorCode());
                    } else {
                        int errorCode = apiResult.getData().getErrorCode();
                        String errorMsg = apiResult.getData().getErrorMessage();
                        // This server code is reported under its own code and a message built from the request
                        if (errorCode == AdRequestQueue.ERROR_CODE_NO_FILL) {
                            // Example: a server code of 300255 is reported as 2002, with a message
                            // built from the slot id and act type.
                            errorInfo.setErrorCode(AdRequestQueue.ERROR_CODE_REQUEST_FAILED);
                            errorInfo.setErrorMsg(AdRequestQueue.this.formatLabel(adRequest.slotId, adRequest.actType));
                        } else {
                            errorInfo.setErrorCode(errorCode);
                            errorInfo.setErrorMsg(errorMsg);
                        }
                        Logger.logError(AdRequestQueue.LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + errorCode);
                    }
                    if (adRequest.listener != null) {
                        adRequest.listener.onError(errorInfo);
                    }
                } catch (Exception ex) {
                    // Any exception in this task, including one thrown by onAdLoaded, ends here:
                    // the listener gets code -2 and the failure is reported for this slot.
                    if (adRequest.listener != null) {
                        adRequest.listener.onError(new ErrorInfo(-2, mimo_1011.s.s.s.d(new byte[]{}, "")));
                    }
                    AdStateManager.report(adRequest.slotId, ExceptionFormatter.format(DiagnosisStep.KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST, ex));
                    Logger.logError(AdRequestQueue.LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
                } finally {
                    // Runs on every path, so each request frees its slot; without it a failed
                    // request would keep its slot forever and pending requests would stall.
                    AdRequestQueue.this.releaseAndStartNext(adRequest);
                }
            }
        });
    }

    /**
     * Returns a new list that is empty when the response is null or has no ads; an entry that
     * throws is logged and left out, and the rest are still returned.
     */
    private List<BaseAdInfo> parseAdInfos(AdResponse adResponse) {
        List<BaseAdInfo> adInfos = new ArrayList<>();
        if (adResponse != null && adResponse.hasAds()) {
            List<BaseAdInfo> rawAdInfos = adResponse.getAdInfos();
            JSONObject extra = adResponse.getExtras();
            for (int i = 0; i < rawAdInfos.size(); i++) {
                try {
                    BaseAdInfo baseAdInfo = rawAdInfos.get(i);
                    applyAdExtras(extra, baseAdInfo);
                    adInfos.add(baseAdInfo);
                } catch (Exception ex) {
                    Logger.logError(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
                }
            }
        }
        return adInfos;
    }

    private void applyAdExtras(JSONObject extra, BaseAdInfo baseAdInfo) {
        if (extra != null && baseAdInfo != null) {
            try {
                // optLong and optInt yield 0 for a missing or non-numeric key, so such ads get a 0
                // refresh interval and a 0 circulation time.
                long refreshInterval = extra.optLong(KEY_REFRESH_INTERVAL);
                int circulationMaxTime = extra.optInt(KEY_CIRCULATION_MAX_TIME);
                baseAdInfo.setRefreshInterval(refreshInterval);
                baseAdInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception ex) {
                Logger.logError(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
            }
        }
    }

    /**
     * Synchronized with enqueue so the deques are never changed concurrently; each release starts
     * at most one pending request, which keeps the active count from growing.
     */
    private synchronized void releaseAndStartNext(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }
        this.activeRequests.remove(adRequest);
        if (this.pendingRequests.size() > 0) {
            AdRequest pending = this.pendingRequests.poll();
            if (pending == null) {
                return;
            }
            this.activeRequests.add(pending);
            executeRequest(pending);
        }
    }

    /**
     * Act type "0" and act type "1" each wrap the slot id in their own prefix and suffix; any
     * other value, including null, gives a fixed text without the slot id.
     */
    private String formatLabel(String slotId, String adRequestActTypeStr) {
        if (TextUtils.equals(adRequestActTypeStr, String.valueOf(0))) {
            return mimo_1011.s.s.s.d(new byte[]{}, "") + slotId + mimo_1011.s.s.s.d(new byte[]{}, "");
        } else if (TextUtils.equals(adRequestActTypeStr, String.valueOf(1))) {
            return mimo_1011.s.s.s.d(new byte[]{}, "") + slotId + mimo_1011.s.s.s.d(new byte[]{}, "");
        } else {
            return mimo_1011.s.s.s.d(new byte[]{}, "");
        }
    }
}
