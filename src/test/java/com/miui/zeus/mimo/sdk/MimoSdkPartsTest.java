/*
 * Tests single parts of the ad SDK, each against an edge or failing input. These are offset reads,
 * download paths without external storage, UTF-8 text across a read boundary and a copy that fails
 * partway. Also covered are proxy cache bookkeeping, a remote task whose service cannot be made,
 * and a download retried after failure. Each check asserts that a failure is reported or left
 * behind cleanly instead of throwing or hanging.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.os.Binder;
import android.os.IInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MimoSdkPartsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void byteArrayCacheReadsFromTheOffset() throws Exception {
        byte[] buf = new byte[3];
        // The second argument is an offset into the source: reading 3 bytes from offset 3 of
        // "abcdef" gives "def", and the count 3 is returned.
        assertEquals(3, new ByteArrayCache("abcdef".getBytes()).read(buf, 3, 3));
        assertEquals("def", new String(buf));
    }

    @Test
    public void appDownloadPaths() {
        // getExternalFilesDir returns null, as when no external storage is mounted.
        ContextWrapper noExternal = new ContextWrapper(app) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        assertNull(StoragePaths.getExternalDir(noExternal));
        // The stand-in hash and name helpers give the APK an empty name: its folder is the APK already there.
        AppDownloader downloader = new AppDownloader(app);
        // After the download, installApk must start an activity to install the APK.
        downloader.download("http://127.0.0.1/app.apk", "app");
        downloader.installApk();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileIoKeepsTextAndReportsFailedCopies() throws Exception {
        // 1023 ASCII bytes followed by the two-byte é place it at offsets 1023 and 1024, across
        // the edge of a 1024-byte read.
        byte[] text = ("a".repeat(1023) + "é").getBytes(StandardCharsets.UTF_8);
        File file = tmp.newFile();
        Files.write(file.toPath(), text);
        assertEquals(new String(text), FileIoUtils.readString(file));
        File out = tmp.newFolder();
        // On Linux, /proc/self/mem opens but fails when read at offset 0, so the copy must report
        // false and leave no partial file.
        assertFalse(FileIoUtils.copyFile("/proc/self/mem", out.getPath(), "copy"));
        assertFalse(new File(out, "copy").exists());
    }

    @Test
    public void proxyClientSurvivesAFailedWorker() throws Exception {
        // A plain file given as the cache directory means nothing can be created under it, so the
        // worker fails; the client's reference count must drop back to 0.
        File notADir = tmp.newFile();
        ProxyConfig config = new ProxyConfig(notADir, url -> "video", new MaxSizeCacheLimit(1 << 20),
                SourceInfoStoreFactory.create(), new EmptyHeadersInjector());
        ProxyCacheClient client = new ProxyCacheClient("http://127.0.0.1/video.mp4", config);
        client.processRequest(null, null);
        assertEquals(0, client.getRefCount());
    }

    @Test
    public void proxyServerKeepsOtherClientsOnUnregister() throws Exception {
        AppContextHelper.init(app);
        HttpProxyServer server = new HttpProxyServer.Builder(app).setCacheDir(tmp.newFolder()).build();
        // Unregistering a listener that only one client had must leave the other client in place:
        // the same instance comes back for b.mp4.
        CacheListener listener = e -> { };
        server.registerListener(listener, "http://127.0.0.1/a.mp4");
        ProxyCacheClient other = server.getOrCreateClient("http://127.0.0.1/b.mp4");
        server.unregisterFromAll(listener);
        assertSame(other, server.getOrCreateClient("http://127.0.0.1/b.mp4"));
        server.shutdown();
    }

    @Test
    public void remoteTaskCompletesWhenTheStubCannotBeMade() throws Exception {
        RemoteServiceTask<String, IInterface> task = new RemoteServiceTask<String, IInterface>(app, IInterface.class) {
            @Override
            public String convert(IInterface service) {
                return "answer";
            }
        };
        // A bare Binder cannot become the service, so the task must finish with null within the
        // five-second wait instead of blocking.
        task.onServiceConnected(null, new Binder());
        assertNull(task.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void failedDownloadCanBeTriedAgain() throws Exception {
        FileDownloader downloader = new FileDownloader(app);
        Semaphore failures = new Semaphore(0);
        downloader.setListener(new DownloadListener() {
            @Override
            public void onDownloadFailed(String url, int code) {
                failures.release();
            }
        });
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public String getRequestTag() {
                return "tag";
            }

            @Override
            public boolean isSuccessful() {
                return false;
            }
        };
        // Port 1 on localhost refuses the connection, so each of the two downloads to the same
        // destination must report a failure; the second proves the first failure did not block a
        // retry.
        String dst = new File(tmp.getRoot(), "file").getPath();
        for (int i = 0; i < 2; i++) {
            downloader.download("http://127.0.0.1:1/file", dst, callback);
            assertTrue(failures.tryAcquire(10, TimeUnit.SECONDS));
        }
    }
}
