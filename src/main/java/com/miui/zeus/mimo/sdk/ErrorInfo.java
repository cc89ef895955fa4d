/*
 * Carries an ad error as a numeric code and a message. It can be built from both values, from a
 * MimoAdError's public fields, or with the defaults of -1 and an empty message, and setters can
 * change either part later.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import mimo_1011.xor.XorCipher;

public class ErrorInfo {
	private int errorCode = -1;
	private String errorMsg = "";
    public static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    public static final String LOG_PREFIX = XorCipher.decrypt(new byte[]{}, "");

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public ErrorInfo(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public ErrorInfo(MimoAdError mimoAdError) {
		// A null argument throws NullPointerException here.
		this.errorCode = mimoAdError.ERROR_CODE;
		this.errorMsg = mimoAdError.ERROR_MSG;
	}

	public ErrorInfo() {
	}

}
