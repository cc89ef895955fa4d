/*
 * Stores string values in a DiskLruCache that holds one value per entry, naming each entry by a
 * hash of the caller's key. get() opens an editor for that entry and records it under the raw key,
 * so finishEdit() must later be called with the same key to commit or abort the edit and flush the
 * journal. remove() reads the committed value and then deletes the entry. Instances come only from
 * open(), which returns null on failure.
 */
package com.miui.zeus.mimo.sdk;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.xor.XorCipher;

public class DiskCache implements Cache {
    private DiskLruCache lruCache;
    private String rootPath;

    /**
     * DiskLruCache allows one open editor per entry. While an editor is held here, another edit()
     * on the same entry returns null.
     */
    private ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    public static final String TAG = XorCipher.decrypt(new byte[]{}, "");

    private DiskCache() {
    }

    /**
     * Returns null if DiskLruCache.open throws, so callers must check the result. A value count of
     * 1 makes index 0 the only slot.
     */
    public static DiskCache open(String rootPath, long sizeLimit) {
        try {
            DiskCache cache = new DiskCache();
            cache.rootPath = rootPath;
            cache.lruCache = DiskLruCache.open(new File(rootPath), 1, 1, sizeLimit);
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * get, remove and toFileName all derive entry names from this hash, so they refer to the same
     * entry.
     */
    private String hashKey(String key) {
        return HashUtils.hashString(key);
    }

    @Override
    public String get(String key) {
        try {
            if (lruCache == null) {
                return null;
            }
            DiskLruCache.Editor editor = lruCache.edit(hashKey(key));
            if (editor != null) {
                if (editors.putIfAbsent(key, editor) == null) {
                    return editor.getString(0);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
        }
        return null;
    }

    @Override
    public String remove(String key) {
        String value = null;
        try {
            if (lruCache == null) {
                return null;
            }
            DiskLruCache.Snapshot snapshot = lruCache.get(hashKey(key));
            if (snapshot != null) {
                value = snapshot.getString(0);
                snapshot.close();
                lruCache.remove(hashKey(key));
                lruCache.flush();
            }
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
        }
        return value;
    }

    /**
     * Joins rootPath and the file name without a separator, so rootPath must end with one.
     */
    public String getFilePath(String key) {
        return rootPath + toFileName(key);
    }

    @Override
    public boolean finishEdit(String key, boolean success) {
        DiskLruCache.Editor editor = editors.get(key);
        editors.remove(key);
        if (editor != null) {
            try {
                if (success) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (lruCache == null) {
                    return false;
                }
                lruCache.flush();
            } catch (Exception e) {
                Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
                return false;
            }
        }
        return true;
    }

    @Override
    public String toFileName(String key) {
        return hashKey(key) + XorCipher.decrypt(new byte[]{}, "");
    }
}
