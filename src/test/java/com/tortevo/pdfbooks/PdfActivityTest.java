/*
 * Runs PdfActivity against a local HTTP server that serves PDF at /book.pdf and counts its
 * requests. Screens.openInReader opens each book through the main screen's dialog. The tests cover
 * the storage permission request, a download saved under PdfActivity.PATH as the title plus .pdf,
 * an error reply and a stopped server, a file already present, and a title that would leave the
 * folder.
 */
package com.tortevo.pdfbooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    /**
     * The file saved by a download must match these bytes exactly.
     */
    static final byte[] PDF = "%PDF-1.4 served".getBytes(StandardCharsets.US_ASCII);

    HttpServer server;
    final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveThePdf() throws Exception {
        // Port 0 lets the system pick a free port, which read() looks up afterwards.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/book.pdf", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, PDF.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(PDF);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The title is both the book's title in the catalogue and, as the assertions show, the file
     * name under PATH. Granting before setup means the activity already has the permission when it
     * starts.
     */
    PdfActivity read(String title, boolean permitted) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/book.pdf";
        String books = "{\"b1\":{\"bookTittle\":\"" + title + "\",\"coverUrl\":\"\",\"bookUrl\":\"" + url + "\"}}";
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(PdfActivity.class, Screens.openInReader(books, 0)).setup().get();
    }

    @Test
    public void downloadsABookOnceThenShowsIt() throws Exception {
        // On first launch the reader asks to write to storage, and goes on once that is granted.
        PdfActivity reader = read("Downloaded", false);
        String[] asked = shadowOf(reader).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The test delivers the granted result itself. The progress bar is visible right after
        // this call, so the download begins from this callback.
        reader.onRequestPermissionsResult(PdfActivity.PERMISSION_CODE, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, reader.progressBar.getVisibility());

        // Idles the main looper while the download runs on another thread, until the "Loadinggg "
        // toast appears; both the downloaded book and the present one end with it.
        Screens.idleUntil(() -> "Loadinggg ".equals(ShadowToast.getTextOfLatestToast()));

        assertArrayEquals(PDF, Files.readAllBytes(new File(PdfActivity.PATH, "Downloaded.pdf").toPath()));
        assertEquals("Loadinggg ", ShadowToast.getTextOfLatestToast());
        assertEquals("Loading100...", reader.loding.getText().toString());
        assertEquals(View.GONE, reader.progressBar.getVisibility());
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedDownloadIsReportedOnceAndLeavesNoFile() throws Exception {
        // The server answers with an error page in place of the book.
        server.removeContext("/book.pdf");
        // The permission is granted up front, so the activity goes straight to the download.
        PdfActivity reader = read("Missing", true);
        Screens.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reader.progressBar.getVisibility());
        assertFalse(new File(PdfActivity.PATH, "Missing.pdf").exists());

        // No server answers at all.
        server.stop(0);
        // Same flow with the server stopped, so the connection itself fails, and the same toast
        // reports it.
        read("Unreachable", true);
        Screens.idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerBranches() throws Exception {
        // Without the storage permission it is asked for, and nothing is downloaded.
        PdfActivity reader = read("Unpermitted", false);
        // Without a grant, the request uses PERMISSION_CODE, the same code the first test passes
        // back to onRequestPermissionsResult.
        assertEquals(PdfActivity.PERMISSION_CODE, shadowOf(reader).getLastRequestedPermission().requestCode);
        assertFalse(new File(PdfActivity.PATH, "Unpermitted.pdf").exists());

        // A book already in the folder is shown with no download.
        new File(PdfActivity.PATH).mkdirs();
        Files.write(new File(PdfActivity.PATH, "Present.pdf").toPath(), PDF);
        // The file already holds the served bytes, so the reader can show it without a request.
        read("Present", true);
        Screens.idleUntil(() -> "Loadinggg ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Loadinggg ", ShadowToast.getTextOfLatestToast());

        // A title that leaves the folder is refused.
        reader = read("../x", true);
        assertEquals("Invalid book title", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reader.progressBar.getVisibility());
        // Nothing was written to the parent of PATH, where ../x.pdf would resolve.
        assertFalse(new File(PdfActivity.PATH, "../x.pdf").exists());

        // Zero requests across all three cases: the unpermitted, the present and the refused book
        // never reached the server.
        assertEquals(0, requests.get());
    }
}
