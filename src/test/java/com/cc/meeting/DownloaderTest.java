/*
 * Runs the bundled multi-thread downloader screen against the local server's /download path and
 * compares the saved file byte for byte with the server's copy. Setup mounts shadow external
 * storage, where the file is saved, and types the URL into the screen. Tests press start and wait
 * with Host.until for the progress text to reach 100%. The resume test slows the server, stops
 * mid-download, and reads the server's request log to check which byte ranges were asked for.
 */
package com.cc.meeting;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.landetro.multithreaddownloader.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J18 the multi-thread download. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private static final String URL = "http://127.0.0.1:18080/download/cc_meeting.apk";
    @Rule
    public final Host host = new Host();
    private MainActivity screen;
    private File saved;

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before the screen starts, and saved is where the downloaded
        // file is expected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saved = new File(Environment.getExternalStorageDirectory(), "cc_meeting.apk");
        screen = host.start(MainActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.download_path)).setText(URL);
    }

    @After
    public void fullSpeed() throws Exception {
        // The server is one object for the whole JVM, so a throttle left by one test would slow
        // every later test.
        Host.server().throttleMillis = 0;
    }

    private boolean done() {
        // A download counts as finished once the progress label starts with 100%.
        return ((TextView) screen.findViewById(R.id.download_progress_num)).getText().toString().startsWith("100%");
    }

    @Test
    public void threeThreadsDownloadTheWholeFile() throws Exception {
        screen.findViewById(R.id.download_start).performClick();
        assertTrue(host.until(this::done));
        assertArrayEquals(Host.server().file("cc_meeting.apk"), Files.readAllBytes(saved.toPath()));
        Host.screenshot(screen, "downloader");
    }

    @Test
    public void aMissingFileIsReportedAsFailed() throws Exception {
        ((EditText) screen.findViewById(R.id.download_path)).setText("http://127.0.0.1:18080/download/missing.apk");
        screen.findViewById(R.id.download_start).performClick();
        assertTrue(host.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aStoppedDownloadResumesWhereEachThreadWas() throws Exception {
        // Slowing the server keeps the download running when stop is pressed about 400 ms in.
        Host.server().throttleMillis = 100;
        // Requests before this index belong to earlier tests.
        int before = Host.server().requests.size();
        screen.findViewById(R.id.download_start).performClick();
        host.run(400);
        screen.findViewById(R.id.download_stop).performClick();
        host.run(600);
        assertTrue(!done());
        Host.server().throttleMillis = 0;
        screen.findViewById(R.id.download_start).performClick();
        assertTrue(host.until(this::done));
        assertArrayEquals(Host.server().file("cc_meeting.apk"), Files.readAllBytes(saved.toPath()));

        List<String> ranges = new ArrayList<>();
        for (String request : Host.server().requests.subList(before, Host.server().requests.size())) {
            // Range requests are logged as the path, a space, then bytes=range; only the range
            // part is kept.
            if (request.startsWith("/download/cc_meeting.apk bytes=")) {
                ranges.add(request.substring(request.indexOf('=') + 1));
            }
        }
        // Six ranges: three threads before the stop and three after the restart.
        assertEquals(6, ranges.size());
        // The first run asks for 0-102399, a block of 102400 bytes from the start; after the
        // resume, none of the three requests asks for that range again, so that thread did not
        // start over.
        assertTrue(ranges.subList(0, 3).toString(), ranges.subList(0, 3).contains("0-102399"));
        assertTrue(ranges.subList(3, 6).toString(), !ranges.subList(3, 6).contains("0-102399"));
    }
}
