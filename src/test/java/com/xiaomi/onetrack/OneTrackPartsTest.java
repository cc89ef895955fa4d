/*
 * Tests internals of the analytics SDK, reaching private members through reflection and answering
 * remote calls with hand-built binders. setUp initialises AppInfo before each test. service builds
 * a binder that replies to each transaction code from a list, or one that is dead. configCache
 * exposes the ConfigManager singleton's in-memory records so tests can plant them. The tests cover
 * config merge and delete, events split from a batch, the values read by binder proxies, and
 * failed remote calls.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.ConfigRecord;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierControl;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierGetter;
import com.xiaomi.onetrack.util.oaid.aidl.LimitedTrackingService;
import com.xiaomi.onetrack.util.oaid.aidl.OaidService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

// The SDK's hidden strings read as "" here, so every JSON key below is "".
@RunWith(RobolectricTestRunner.class)
public class OneTrackPartsTest {
    @Before
    public void setUp() {
        AppInfo.init(RuntimeEnvironment.getApplication(), "app");
    }

    // A remote service that answers call n with replies[n - 1] (an Integer or a String), or a dead one.
    private static Binder service(Object... replies) {
        // Binder transaction codes start at 1, so call n reads replies[n - 1]; with no replies,
        // every call throws DeadObjectException.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (replies.length == 0) {
                    throw new DeadObjectException();
                }
                // The exception header comes first, because AIDL proxies read it before the
                // result.
                reply.writeNoException();
                // A null reply is not an Integer, so it is written as a null string: in
                // service(null, 1), call 1 returns null and call 2 returns 1.
                if (replies[code - 1] instanceof Integer) {
                    reply.writeInt((Integer) replies[code - 1]);
                } else {
                    reply.writeString((String) replies[code - 1]);
                }
                return true;
            }
        };
    }

    // What a read of a package's config leaves in memory.
    @SuppressWarnings("unchecked")
    private static Map<String, ConfigRecord> configCache() throws Exception {
        // The private cache map is read from the singleton, so records can be planted without
        // going through storage.
        Field cache = ConfigManager.class.getDeclaredField("cache");
        cache.setAccessible(true);
        return (Map<String, ConfigRecord>) cache.get(ConfigManager.getInstance());
    }

    @Test
    public void fullUpdateKeepsNewSubItemsOfARecordSavedWithoutJson() throws Exception {
        // A record with only its key set stands for one saved without JSON.
        ConfigRecord saved = new ConfigRecord();
        saved.key = "minimal";
        configCache().put("minimal", saved);
        Method merge = RemoteConfigManager.class.getDeclaredMethod("mergeSubItems", String.class, JSONObject.class);
        merge.setAccessible(true);
        // The update holds one sub-item, "sub1", in an array; after the merge that sub-item must
        // still be there.
        JSONObject update = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "sub1")));
        JSONObject merged = (JSONObject) merge.invoke(null, "minimal", update);
        assertEquals("sub1", merged.getJSONArray("").getJSONObject(0).getString(""));
    }

    @Test
    public void deletedConfigIsNoLongerReturned() throws Exception {
        ConfigRecord read = new ConfigRecord();
        read.key = "deleted";
        configCache().put("deleted", read);
        // Deleting must remove the cached record too, or getItem would return the planted one.
        ConfigManager.getInstance().deleteItems("deleted");
        assertNull(ConfigManager.getInstance().getItem("deleted"));
    }

    @Test
    public void batchEventsKeepTheAppIdAndTheirOwnData() {
        // The second of the two events must keep the batch's app id and carry its own content.
        EventBatch batch = new EventBatch("app", "session", "device", "{\"\":{\"events\":[\"first\",\"second\"]}}");
        assertEquals("app", batch.getEvents().get(1).getAppId());
        assertEquals("second", batch.getEvents().get(1).getContent());
    }

    @Test
    public void binderBooleansAndCallCodesAreRead() {
        // isSupported reads the int from call 2: 1 gives true and 0 gives false. getOaid reads the
        // string from call 1, and the tracking check reads the int from call 2.
        assertTrue(new IIdentifierControl.Stub.Proxy(service(null, 1)).isSupported());
        assertFalse(new IIdentifierControl.Stub.Proxy(service(null, 0)).isSupported());
        LimitedTrackingService tracking = new LimitedTrackingService.LimitedTrackingProxy(service("oaid", 1));
        assertTrue(tracking.isOaidTrackingLimited());
        assertEquals("oaid", tracking.getOaid());
    }

    @Test
    public void remoteIdentifierGetsAProxy() {
        // A local Stub whose binder is itself; given a different binder, asInterface must return a
        // proxy, so getId gives "remote".
        IIdentifierGetter.Stub local = new IIdentifierGetter.Stub() {
            @Override
            public String getId() {
                return "local";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        assertEquals("remote", local.asInterface(service("remote")).getId());
    }

    @Test
    public void failedRemoteCallsRecycleEachParcelOnce() {
        // Against a dead service, the boolean call returns false and the string calls return null.
        // The Parcel tag must stay empty, which checks that each parcel is recycled only once.
        assertFalse(new LimitedTrackingService.LimitedTrackingProxy(service()).isOaidTrackingLimited());
        assertNull(new LimitedTrackingService.LimitedTrackingProxy(service()).getOaid());
        assertNull(new OaidService.OaidServiceProxy(service()).getOaid());
        assertTrue(ShadowLog.getLogsForTag("Parcel").toString(), ShadowLog.getLogsForTag("Parcel").isEmpty());
    }
}
