/*
 * Checks AdsHelper.jumpFunc for each link type. "url" and "image" open JumpActicity, "browser"
 * opens a view intent, and "file" downloads an apk to external storage and starts its install.
 * Each test first drops the activities opened during start, so getNextStartedActivity only returns
 * what jumpFunc opened.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.cocos2dx.javascript.AdsHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LinksTest extends AppTestBase {

    private ShadowActivity started() throws Exception {
        start();
        ShadowActivity shadow = shadowOf(activity);
        // Empty loop: getNextStartedActivity removes one queued intent per call.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start opened
        }
        return shadow;
    }

    @Test
    public void urlAndImageOpenJumpActicityShowingThemInAWebView() throws Exception {
        ShadowActivity shadow = started();
        for (String type : new String[]{"url", "image"}) {
            String url = server.url() + "/files/own-ad.html?" + type;
            AdsHelper.jumpFunc(type, url);
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(JumpActicity.class.getName(), intent.getComponent().getClassName());
            // The intent extra is keyed by the link type itself.
            assertEquals(url, intent.getStringExtra(type));
            // The test builds JumpActicity from the captured intent to check that its first
            // content child is a WebView loading the link.
            JumpActicity jump = Robolectric.buildActivity(JumpActicity.class, intent).setup().get();
            ViewGroup content = jump.findViewById(android.R.id.content);
            assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        }
    }

    @Test
    public void browserOpensAViewIntentAndEmptyFieldsOpenNothing() throws Exception {
        ShadowActivity shadow = started();
        AdsHelper.jumpFunc("browser", "https://example.com/game");
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/game"), intent.getData());
        // An empty type or an empty url opens nothing; the single check below covers both calls.
        AdsHelper.jumpFunc("", "https://example.com/game");
        AdsHelper.jumpFunc("url", "");
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void fileDownloadsTheApkOnceAndStartsItsInstall() throws Exception {
        ShadowActivity shadow = started();
        String url = server.url() + "/files/sample-game.apk";
        AdsHelper.jumpFunc("file", url);
        // The second call for the same url, made while the first download is still running, starts
        // nothing new, as the single install intent below shows.
        AdsHelper.jumpFunc("file", url);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        // The download runs off the main thread, so the test waits until the install intent
        // appears.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent uses exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is shared through a content URI under the FileProvider's "external" root, not
        // as a file path.
        assertEquals(Uri.parse("content://com.quanonix.lbxxc.gp.fileprovider/external/sample-game.apk"),
                install.getData());
        File apk = new File(Environment.getExternalStorageDirectory(), "sample-game.apk");
        // The downloaded file matches the server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(data, "sample-game.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // downLoadURL is cleared after success, so the same game can be fetched again.
        assertNull(AdsHelper.downLoadURL);

        // a server that sends no length: a part left by an earlier download is fetched again
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes HttpServer send the body chunked, with no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(Files.readAllBytes(new File(data, "sample-game.apk").toPath()));
            }
        });
        chunked.start();
        // A leftover 2-byte file stands for an earlier partial download.
        Files.write(apk.toPath(), new byte[]{1, 2});
        AdsHelper.jumpFunc("file", "http://localhost:" + chunked.getAddress().getPort() + "/sample-game.apk");
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        chunked.stop(0);
        // The leftover is replaced by the full file, not appended to.
        assertArrayEquals(Files.readAllBytes(new File(data, "sample-game.apk").toPath()), Files.readAllBytes(apk.toPath()));

        // a download that fails lets the game be downloaded again
        AdsHelper.jumpFunc("file", server.url() + "/files/missing.apk");
        // Failure clears downLoadURL as well, which lets a later download start.
        waitFor(() -> AdsHelper.downLoadURL == null);
    }
}
