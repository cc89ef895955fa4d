/*
 * Collects error diagnoses for string keys in two ordered maps, primary and secondary, along with
 * crash and ANR flags and an optional session, but only while a context exists and debug mode is
 * on. report() builds one multi-line log from that state and writes it at error level. It then
 * passes a pass or fail result to StatsReporter. A session that yields a step takes precedence
 * over everything else, and the crash and ANR flags decide whether the per-key section is printed
 * at all. Errors, flags and the session must therefore be recorded before report() runs. A single
 * shared instance is reached through InstanceHolder.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.xor.XorCipher;

public class DiagnosisReporter {
    private static final String TAG;

    static {
        TAG = XorCipher.decrypt(new byte[]{}, "");
    }

    private static boolean initialized = false;

    /**
     * Insertion order is kept, so keys are reported in the order they were first added. Each list
     * holds at most one diagnosis per DiagnosisStep instance, because the add methods replace any
     * entry with the same step.
     */
    private final Map<String, List<ExceptionDiagnosis>> primaryErrors = new LinkedHashMap<>();
    /**
     * Secondary diagnoses for a key are printed only when that key has no primary diagnoses.
     */
    private final Map<String, List<ExceptionDiagnosis>> secondaryErrors = new LinkedHashMap<>();

    /**
     * When this session yields a step, report() prints only its diagnosis and ignores the flags
     * and the keyed errors.
     */
    private DiagnosisSession session;
    /**
     * Either this flag or crashed must be set for report() to print the keyed errors. Without one
     * of them, report() logs a pass.
     */
    private boolean anrDetected;
    private boolean crashed;

    private DiagnosisReporter() {
    }

    public static DiagnosisReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null when there is no session or the session has no step, which tells report() to go
     * on to the other checks. Otherwise it writes a label, then the throwable reason, but only
     * when the step's reason level is 1, then a label and the step's suggestion.
     */
    private String describeDiagnosis() {
        if (session == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        DiagnosisStep diagnosisStep = session.getStep();
        if (diagnosisStep == null) {
            return null;
        }
        builder.append(XorCipher.decrypt(new byte[]{}, ""));
        ExceptionDiagnosis diagnosis = session.getDiagnosis();
        if (diagnosisStep.getReasonLevel() == 1) {
            builder.append(diagnosisStep.getThrowableReason(diagnosis.getThrowable()));
        }
        builder.append("\n");
        builder.append(XorCipher.decrypt(new byte[]{}, ""));
        builder.append(diagnosisStep.getSuggest());
        builder.append("\n");
        return builder.toString();
    }

    /**
     * A session passed while reporting is disabled is dropped, not stored for later.
     */
    public void setSession(DiagnosisSession session) {
        if (!isEnabled()) {
            return;
        }
        this.session = session;
    }

    /**
     * Every mutator and report() check this first. While it is false, no state is collected and
     * nothing is logged.
     */
    public boolean isEnabled() {
        return AppContextHelper.getContext() != null && DebugConfig.isDebugEnabled();
    }

    public void markCrash() {
        if (!isEnabled()) {
            return;
        }
        crashed = true;
    }

    public void markAnr() {
        if (!isEnabled()) {
            return;
        }
        anrDetected = true;
    }

    /**
     * There are three outcomes. A session diagnosis is logged and reported as false. With no crash
     * and no ANR, a pass message is logged and reported as true. Otherwise the keyed errors are
     * listed, and the result is true only if no key had errors. For example, with crashed set and
     * primary key "a" holding one error, keys is ["a"], keysReportMsg is non-null, and
     * reportResult(false) is called.
     */
    public void report() {
        if (!isEnabled()) {
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append(" \n");
        // === 第一行日志 ===
        log.append(XorCipher.decrypt(new byte[]{}, "") + DebugConfig.getSdkTag() + XorCipher.decrypt(new byte[]{}, ""));
        log.append("\n");
        log.append(XorCipher.decrypt(new byte[]{}, ""));
        // === 记录错误诊断 ===
        String diagnosisMsg = describeDiagnosis();
        if (diagnosisMsg == null) {
            log.append(XorCipher.decrypt(new byte[]{}, ""));

        } else {
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append(diagnosisMsg);
            log.append("\n");
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append(XorCipher.decrypt(new byte[]{}, ""));
        }
        // Returning here keeps the crash, ANR and keyed-error sections out of a session-driven
        // report.
        if (diagnosisMsg != null) {
            Log.e(TAG, log.toString());
            reportResult(false);
            return;
        }
        if (!crashed && !anrDetected) {
            log.append("\n");
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            Log.e(TAG, log.toString());
            reportResult(true);
            return;
        }
        log.append(XorCipher.decrypt(new byte[]{}, ""));
        // Primary keys come first, followed by secondary-only keys.
        List<String> keys = collectKeys();
        String keysReportMsg = formatKeys(keys);
        if (keysReportMsg == null) {
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append("\n\n");
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append(XorCipher.decrypt(new byte[]{}, ""));

        } else {
            // 记录keys字段的异常信息
            log.append(XorCipher.decrypt(new byte[]{}, "") + keys.size() + XorCipher.decrypt(new byte[]{}, ""));
            log.append(keysReportMsg);
            log.append("\n\n");
            log.append(XorCipher.decrypt(new byte[]{}, ""));
            log.append(XorCipher.decrypt(new byte[]{}, ""));
        }
        Log.e(TAG, log.toString());
        // An empty key list after a crash or ANR still counts as success, because no recorded
        // error explains it.
        reportResult(keysReportMsg == null);
    }

    /**
     * Empty keys are ignored. An existing diagnosis with the same step is removed before the new
     * one is appended, so a list [A(s1), B(s2)] plus C(s1) becomes [B, C].
     */
    public void addSecondaryError(String key, ExceptionDiagnosis error) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<ExceptionDiagnosis> errors = secondaryErrors.get(key);
        if (errors == null) {
            errors = new ArrayList<>();
        }
        int index = indexOfError(errors, error);
        if (index >= 0) {
            errors.remove(index);
        }
        errors.add(error);
        // A newly created list has to be stored. Putting an existing key again leaves its position
        // in the LinkedHashMap unchanged.
        secondaryErrors.put(key, errors);
    }

    /**
     * Uses the same replace-by-step rule as addSecondaryError, applied to the primary map.
     */
    public void addPrimaryError(String key, ExceptionDiagnosis error) {
        if (!isEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        List<ExceptionDiagnosis> errors = primaryErrors.get(key);
        if (errors == null) {
            errors = new ArrayList<>();
        }
        int index = indexOfError(errors, error);
        if (index >= 0) {
            errors.remove(index);
        }
        errors.add(error);
        primaryErrors.put(key, errors);
    }

    /**
     * Drops every secondary diagnosis for the key at once.
     */
    public void removeSecondaryErrors(String key) {
        if (!isEnabled()) {
            return;
        }
        secondaryErrors.remove(key);
    }

    public void removePrimaryErrors(String key) {
        if (!isEnabled()) {
            return;
        }
        primaryErrors.remove(key);
    }

    /**
     * Steps are compared by reference, not with equals(). The method returns the first matching
     * index, or -1 when none matches.
     */
    private <T extends ExceptionDiagnosis> int indexOfError(List<T> errors, T error) {
        int index = -1;
        for (int i = 0; i < errors.size(); i++) {
            ExceptionDiagnosis exceptionDiagnosis = errors.get(i);
            if (exceptionDiagnosis != null && exceptionDiagnosis.getStep() == error.getStep()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns null for an empty key list, which report() treats as success. Keys are numbered from
     * 1. A key's primary list is printed when it is non-empty, and its secondary list is used only
     * as the fallback.
     */
    private String formatKeys(List<String> keys) {
        if (keys.isEmpty()) {
            return null;
        }
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            log.append("\n");
            log.append((i + 1) + XorCipher.decrypt(new byte[]{}, "") + key + "\n");
            List<ExceptionDiagnosis> primaryErrors = this.primaryErrors.get(key);
            if (primaryErrors != null && !primaryErrors.isEmpty()) {
                log.append(XorCipher.decrypt(new byte[]{}, ""));
                log.append(describeErrors(primaryErrors));
            } else {
                log.append(XorCipher.decrypt(new byte[]{}, ""));
                List<ExceptionDiagnosis> secondaryErrors = this.secondaryErrors.get(key);
                if (secondaryErrors != null && !secondaryErrors.isEmpty()) {
                    log.append(XorCipher.decrypt(new byte[]{}, ""));
                    log.append(describeErrors(secondaryErrors));
                } else {
                    log.append(XorCipher.decrypt(new byte[]{}, ""));
                }
            }
        }
        return log.toString();
    }

    /**
     * Null entries and entries without a step are skipped without using a number, so the printed
     * numbering stays contiguous. The reason text depends on the step's reason level: 1 uses the
     * throwable, 2 uses the error code and message, and 3 uses the step's fixed reason. Any other
     * level prints no reason. Level 2 also picks a suggestion by error code. If every entry is
     * skipped, the result is an empty string, not null.
     */
    private String describeErrors(List<ExceptionDiagnosis> errors) {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        StringBuilder log = new StringBuilder();
        int index = 0;
        for (ExceptionDiagnosis error : errors) {
            if (error == null) {
                continue;
            }
            DiagnosisStep diagnosisStep = error.getStep();
            if (diagnosisStep == null) {
                continue;
            }
            index += 1;
            if (index > 1) {
                log.append("\n");
            }
            log.append(XorCipher.decrypt(new byte[]{}, "") + index + XorCipher.decrypt(new byte[]{}, ""));
            int reasonLevel = diagnosisStep.getReasonLevel();
            if (reasonLevel == 1) {
                log.append(diagnosisStep.getThrowableReason(error.getThrowable()));
            } else if (reasonLevel == 2) {
                log.append(diagnosisStep.getErrorReason(error.getErrorCode(), error.getErrorMessage()));
            } else if (reasonLevel == 3) {
                log.append(diagnosisStep.getErrorReason());
            }
            log.append("\n");
            log.append(XorCipher.decrypt(new byte[]{}, "") + index + XorCipher.decrypt(new byte[]{}, ""));
            if (reasonLevel == 2) {
                log.append(diagnosisStep.getSuggest(error.getErrorCode()));
            } else {
                log.append(diagnosisStep.getSuggest());
            }

        }
        return log.toString();
    }

    /**
     * Merges the keys in order without duplicates. For example, primary [a, b] and secondary [b,
     * c] give [a, b, c].
     */
    private List<String> collectKeys() {
        List<String> primaryKeys = keysWithErrors(primaryErrors);
        List<String> secondaryKeys = keysWithErrors(secondaryErrors);
        List<String> keys = new ArrayList<>();
        if (primaryKeys.isEmpty()) {
            keys.addAll(secondaryKeys);
        } else {
            keys.addAll(primaryKeys);
            for (String secondaryKey : secondaryKeys) {
                if (TextUtils.isEmpty(secondaryKey)) continue;
                boolean exist = false;
                for (String primaryKey : primaryKeys) {
                    if (TextUtils.equals(primaryKey, secondaryKey)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    keys.add(secondaryKey);
                }
            }
        }
        return keys;
    }

    /**
     * Returns a new list, never null. It leaves out empty keys and keys whose list is null or
     * empty, so a key emptied by replacement is not reported.
     */
    private List<String> keysWithErrors(Map<String, List<ExceptionDiagnosis>> group) {
        if (group == null || group.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, List<ExceptionDiagnosis>> entry : group.entrySet()) {
            if (entry == null) continue;
            String key = entry.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            List<ExceptionDiagnosis> errors = entry.getValue();
            if (errors != null && !errors.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Sends one of two fixed values to StatsReporter depending on the flag, stamped with the
     * current time.
     */
    private void reportResult(boolean keepAncestorSuccess) {
        StatsReporter.report(null, null, XorCipher.decrypt(new byte[]{}, ""),
                keepAncestorSuccess ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""),
                null, System.currentTimeMillis(), null);
    }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once,
     * on the first getInstance() call.
     */
    public static class InstanceHolder {
        private static final DiagnosisReporter instance = new DiagnosisReporter();

        private InstanceHolder() {
        }

        public static DiagnosisReporter getInstance() {
            return instance;
        }
    }
}
