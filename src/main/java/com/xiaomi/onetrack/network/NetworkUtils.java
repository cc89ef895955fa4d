/*
 * Answers whether the device is online and what kind of link it uses. Both public checks first ask
 * OneTrack.isRestrictGetNetworkInfo(). When that is true they never query the system and report
 * UploadConfig.getEnabled() as the connection state instead. Otherwise they read the active
 * NetworkInfo from the ConnectivityManager, log a debug line and map the result. Any exception is
 * logged and becomes a negative or UNKNOWN answer rather than being thrown.
 */
package com.xiaomi.onetrack.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class NetworkUtils {
    private static final String TAG = XorCipher.decrypt(
            new byte[]{},
            "");
    /**
     * Subtype numbers matched in getNetworkType's switch, declared here as plain ints next to the
     * TelephonyManager constants used for the other cases.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * 网络信息受限时以上传配置的结果为准
     */
    public static boolean isNetworkConnected() {
        // Under restriction the upload switch stands in for connectivity: uploads enabled reads as
        // connected, disabled as not connected.
        if (OneTrack.isRestrictGetNetworkInfo()) {
            return UploadConfig.getEnabled();
        }
        return isNetworkConnectingOrConnected();
    }

    /**
     * 判断当前网络状况是否正在连接或可连接
     */
    public static boolean isNetworkConnectingOrConnected() {
        // Without an application context the method falls through to false.
        Context context = AppInfo.getContext();
        if(context != null){
            try {
                // The service name comes from XorCipher.decrypt. If the lookup yields null,
                // calling getActiveNetworkInfo on it throws a NullPointerException, which the
                // catch below turns into false.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        XorCipher.decrypt(new byte[]{},
                                "")
                );
                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                String printLog = XorCipher.decrypt(new byte[]{},
                        "");
                Logger.debug(TAG, printLog);
                // With no active network the answer is false. A link that is still connecting
                // counts as connected here, unlike getNetworkType, which requires isConnected().
                if (activeNetInfo != null) {
                    return activeNetInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // The failure is logged with the exception message appended, and the method
                // reports offline.
                String printLog = XorCipher.decrypt(new byte[]{},
                        "") + e.getMessage();
                Logger.error(TAG, printLog);
            }
        }
        return false;
    }

    /**
     * 获取当前网络状况类型
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        // In restricted mode only CONNECTED or NOT_CONNECTED is returned, never a concrete link
        // type.
        if (OneTrack.isRestrictGetNetworkInfo()) {
            if (UploadConfig.getEnabled()) {
                return OneTrack.NetType.CONNECTED;
            } else {
                return OneTrack.NetType.NOT_CONNECTED;
            }
        }
        // context is not null-checked, so a null context throws inside this try and the method
        // ends with UNKNOWN.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    XorCipher.decrypt(new byte[]{},
                            "")
            );
            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
            String printLog = XorCipher.decrypt(new byte[]{},
                    "");
            Logger.debug(TAG, printLog);
            // A network that is only connecting is reported as NOT_CONNECTED.
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            OneTrack.NetType netStatus;
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netStatus = OneTrack.NetType.WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped by generation. For example, 13 (LTE) or 19 (LTE_CA)
                // gives MOBILE_4G and 20 gives MOBILE_5G. Any code not listed, such as 0, gives
                // UNKNOWN.
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:   // 1
                    case TelephonyManager.NETWORK_TYPE_EDGE:   // 2
                    case TelephonyManager.NETWORK_TYPE_CDMA:   // 4
                    case TelephonyManager.NETWORK_TYPE_1xRTT:  // 7
                    case TelephonyManager.NETWORK_TYPE_IDEN:   // 11
                    case NETWORK_TYPE_GSM:            // 16
                        netStatus = OneTrack.NetType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:      // 3
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:    // 5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:    // 6
                    case TelephonyManager.NETWORK_TYPE_HSPA:      // 10
                    case TelephonyManager.NETWORK_TYPE_HSDPA:     // 8
                    case TelephonyManager.NETWORK_TYPE_HSUPA:     // 9
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:    // 12
                    case TelephonyManager.NETWORK_TYPE_EHRPD:     // 14
                    case TelephonyManager.NETWORK_TYPE_HSPAP:     // 15
                    case NETWORK_TYPE_TD_SCDMA:          // 17
                        netStatus = OneTrack.NetType.MOBILE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:       // 13
                    case NETWORK_TYPE_IWLAN:                // 18
                    case NETWORK_TYPE_LTE_CA:               // 19
                        netStatus = OneTrack.NetType.MOBILE_4G;
                        break;
                    case NETWORK_TYPE_NR:                   // 20
                        netStatus = OneTrack.NetType.MOBILE_5G;
                        break;
                    default:
                        netStatus = OneTrack.NetType.UNKNOWN;
                        break;
                }
            } else if(activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                netStatus = OneTrack.NetType.ETHERNET;
            }else {
                netStatus = OneTrack.NetType.UNKNOWN;
            }
            return netStatus;
        } catch (Exception e) {
            // The error is logged with its exception and the method ends as UNKNOWN, the same
            // value used for unrecognised link types.
            String printLog = XorCipher.decrypt(new byte[]{},
                    "");
            Logger.error(TAG, printLog, e);
        }
        return OneTrack.NetType.UNKNOWN;
    }

}
