/*
 * Robolectric tests of AndroidHelper.CreateDownload, called as the engine calls it. A JSON array
 * of file entries goes in, and the helper reports back through UnityPlayer.messages as
 * "Root.<method> <json>" strings. A loopback HttpServer serves two fixed bodies and counts hits
 * per path, so a test can prove whether a file was fetched. The main looper is idled in a poll
 * loop until DownloadFinish appears. One file is checked by MD5 and the other by 64-bit xxHash,
 * and both kinds must be accepted.
 */
package com.fenrelia.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import net.jpountz.xxhash.XXHashFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** AndroidHelper.CreateDownload as Unity calls it, against a loopback file host. */
@RunWith(RobolectricTestRunner.class)
public class AndroidHelperDownloadTest {
    private static final byte[] A = "first file body".getBytes(StandardCharsets.UTF_8);
    private static final byte[] B = "second file, a little longer".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    /**
     * Concurrent because the server's handler thread writes it while the test thread reads it; a
     * path that was never requested has no entry, hence the null checks below.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port; info reads the actual port back for every URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            // Any path ending in "/a" gets A and every other path gets B, so "/b" yields the
            // longer body.
            byte[] body = path.endsWith("/a") ? A : B;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // startUnity re-runs AndroidHelper.init on a fresh activity and clears earlier messages,
        // so each test starts from an empty log.
        Activity activity = AndroidHelperTest.startUnity();
        dir = activity.getFilesDir();
        // Reports ample free space on the data directory; the low-space test overrides this with
        // zero available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JsonObject info(String name, String hash, long size) {
        // One entry: url on the loopback port, saveFileStr under the files dir in res/, md5
        // holding whichever hash the test chose, and fileSize the expected length in bytes.
        return Json.object().add("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name)
                .add("saveFileStr", new File(dir, "res/" + name).getPath()).add("md5", hash).add("fileSize", size);
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String xxhash64(byte[] data) {
        // Seed 0, formatted as 16 zero-padded lowercase hex digits, giving a fixed-width string
        // like the MD5 one.
        return String.format("%016x", XXHashFactory.fastestJavaInstance().hash64().hash(data, 0, data.length, 0));
    }

    /** Unity's messages up to and including DownloadFinish. */
    private static List<String> runUntilFinish() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, before failing; each round runs due main-looper
        // tasks and then scans the messages under their lock, since the download thread may append
        // to them meanwhile.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String m : UnityPlayer.messages) {
                    if (m.startsWith("Root.DownloadFinish ")) {
                        return new ArrayList<>(UnityPlayer.messages);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no DownloadFinish: " + UnityPlayer.messages);
    }

    /** The last message sent to the method of "Root", as JSON. */
    private static JsonObject last(List<String> messages, String method) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("Root." + method + " ")) {
                // Skips "Root." (5 characters), the method name and one space: for "Root.OnFail
                // {...}" that is 6 + 6 = 12 characters, leaving only the JSON.
                return Json.parse(messages.get(i).substring(method.length() + 6)).asObject();
            }
        }
        throw new AssertionError("no " + method + ": " + messages);
    }

    private static JsonObject finish(List<String> messages) {
        return last(messages, "DownloadFinish");
    }

    @Test
    public void downloadsTwoFilesAndReportsProgressThenCompletion() throws Exception {
        JsonArray infos = Json.array().add(info("a", md5(A), A.length)).add(info("b", xxhash64(B), B.length));
        AndroidHelper.CreateDownload(infos.toString());

        List<String> messages = runUntilFinish();
        assertArrayEquals(A, Files.readAllBytes(new File(dir, "res/a").toPath()));
        assertArrayEquals(B, Files.readAllBytes(new File(dir, "res/b").toPath()));
        // Progress must come first, so neither a finish nor a failure was reported before any
        // bytes.
        assertTrue(messages.toString(), messages.get(0).startsWith("Root.DownloadProgress "));
        // current ends at the sum of both bodies: 15 + 28 = 43 bytes.
        assertEquals(A.length + B.length, last(messages, "DownloadProgress").getLong("current", 0));
        assertEquals("COMPLETED", finish(messages).getString("name", ""));
    }

    @Test
    public void wrongMd5EndsInFinalErrorAndLeavesNoFile() throws Exception {
        // The expected hash is B's while A's bytes are served, so verification of a must fail.
        AndroidHelper.CreateDownload(Json.array().add(info("a", md5(B), A.length)).toString());

        JsonObject finish = finish(runUntilFinish());
        assertEquals("FINAL_ERROR", finish.getString("name", ""));
        assertTrue(finish.getString("url", "").endsWith("/a"));
        assertFalse(new File(dir, "res/a").exists());
    }

    @Test
    public void completeFileIsKeptAndPartialOneFetchedAgain() throws Exception {
        new File(dir, "res").mkdirs();
        Files.write(new File(dir, "res/a").toPath(), A);
        // A two-byte file at b's path is shorter than the 28 bytes expected and must be fetched
        // again, while a's full copy matches its hash and must be kept.
        Files.write(new File(dir, "res/b").toPath(), new byte[] {1, 2});
        AndroidHelper.CreateDownload(Json.array().add(info("a", md5(A), A.length)).add(info("b", xxhash64(B), B.length)).toString());

        assertEquals("COMPLETED", finish(runUntilFinish()).getString("name", ""));
        // No entry for "/a" means the server was never asked for it.
        assertEquals(null, hits.get("/a"));
        assertEquals(Integer.valueOf(1), hits.get("/b"));
        assertArrayEquals(B, Files.readAllBytes(new File(dir, "res/b").toPath()));
    }

    @Test
    public void missingFileIsFetchedBesideACompleteOne() throws Exception {
        new File(dir, "res").mkdirs();
        Files.write(new File(dir, "res/a").toPath(), A);
        AndroidHelper.CreateDownload(Json.array().add(info("a", md5(A), A.length)).add(info("b", xxhash64(B), B.length)).toString());

        assertEquals("COMPLETED", finish(runUntilFinish()).getString("name", ""));
        assertEquals(null, hits.get("/a"));
        assertArrayEquals(B, Files.readAllBytes(new File(dir, "res/b").toPath()));
    }

    @Test
    public void tooLittleSpaceFailsWithBothSizes() throws Exception {
        // Zero available blocks on the data directory, so even A's 15 bytes do not fit.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1, 0, 0);
        AndroidHelper.CreateDownload(Json.array().add(info("a", md5(A), A.length)).toString());
        // The check fails before any request, so a single looper idle is enough to deliver OnFail.
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject fail = last(UnityPlayer.messages, "OnFail");
        assertEquals("INSUFFICIENT_DISK_SPACE_ERROR", fail.getString("name", ""));
        // availableSize reports the 0 free bytes, and downloadNeedSize reports A's 15 bytes.
        assertEquals(0, fail.getLong("availableSize", -1));
        assertEquals(A.length, fail.getLong("downloadNeedSize", -1));
        assertEquals(null, hits.get("/a"));
    }
}
