/*
 * Opens one book as a PDF: it takes the BookInfo passed in the intent, maps its title to a file in
 * a PDFBooks folder on external storage, and shows that file if it exists, or else downloads it
 * there with Ion while showing progress. CheckFile is the single decision point; it runs from
 * onCreate, again from onRequestPermissionsResult once storage access is granted, and again after
 * a successful download, when the file exists and is displayed. A failed download deletes the
 * written file, so the next visit starts the download over.
 */
package com.tortevo.pdfbooks;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.tortevo.pdfbooks.Model.BookInfo;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class PdfActivity extends AppCompatActivity {

    BookInfo bookInfo;
    PDFView pdfView;
    TextView loding;
    ProgressBar progressBar;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to this request.
     */
    public static final int PERMISSION_CODE = 42042;
    /**
     * Folder on shared external storage, computed once when the class is loaded.
     */
    static String PATH = Environment.getExternalStorageDirectory() + "/PDFBooks/";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        bookInfo = (BookInfo) getIntent().getSerializableExtra("BOOK_INFORMATION");
        pdfView = findViewById(R.id.pdfView);
        loding = findViewById(R.id.loading);
        progressBar = findViewById(R.id.progressBar);

        try {
            // Created up front so the download has a folder to be written into; mkdirs also
            // creates any missing parent folders.
            File Folder = new File(PATH);
            if (!Folder.exists()) {
                Folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CheckFile(bookInfo);



    }

    /**
     * Decides among three outcomes: ask for storage permission, show a local copy, or download the
     * book. Re-entered once a download completes or the permission is granted.
     */
    private void CheckFile(BookInfo bookInfo) {


        // A title that resolves outside the folder gives null and stops here, before any
        // permission request or download.
        File file = bookFile(bookInfo.getBookTittle());
        if (file == null) {
            progressBar.setVisibility(View.GONE);
            loding.setVisibility(View.GONE);
            Toast.makeText(PdfActivity.this, "Invalid book title", Toast.LENGTH_SHORT).show();
            return;
        }

        // Downloads are written to external storage, and write access allows reading too.
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult, which calls CheckFile again;
            // nothing is shown in the meantime.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
        }

        else if (file.exists()){
            // A local copy exists: hide the progress views and render the file.
            progressBar.setVisibility(View.GONE);
            loding.setVisibility(View.GONE);
            pdfView.fromFile(file).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    Toast.makeText(PdfActivity.this, "Loadinggg ", Toast.LENGTH_SHORT).show();
                }
            }).load();
        }
        else  {

            // No copy yet: show progress and start the download, which calls CheckFile again when
            // it succeeds.
            progressBar.setVisibility(View.VISIBLE);
            loding.setVisibility(View.VISIBLE);

            DownloadFiles (bookInfo.getBookUrl(),bookInfo.getBookTittle());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request retries; a denial leaves the screen as it is, and
        // grantResults can be empty when the request is interrupted, hence the length check.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CheckFile(bookInfo);
        }
    }

    /**
     * Joins the title to the folder and compares canonical paths, returning null when the result
     * lies outside; a title such as "../x" resolves above PDFBooks and gives null. The separator
     * is appended to the base so that a sibling folder whose name merely starts with PDFBooks
     * fails the prefix test.
     */
    private File bookFile(String tittle) {
        File base = new File(PATH);
        File file = new File(base, tittle + ".pdf");
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void DownloadFiles(String bookUrl, String tittle) {

        // Same title check as CheckFile, so the download goes to exactly the file CheckFile looks
        // for.
        File target = bookFile(tittle);
        if (target == null) {
            return;
        }

        Ion.with(this)
                .load(bookUrl)
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // A length the server didn't send comes as -1 and gives no percent.
                        if (total <= 0) {
                            return;
                        }
                        try {
                            // The progress callback may run off the main thread, so the text
                            // update is posted to the UI thread.
                            PdfActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Integer percent, multiplied before dividing so it does not
                                    // truncate to 0: 250 of 1000 bytes gives 250 * 100 / 1000 =
                                    // 25, shown as Loading25...
                                    loding.setText("Loading"+ downloaded * 100 / total +"...");
                                    loding.setVisibility(View.VISIBLE);

                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }).write(target).withResponse().setCallback(new FutureCallback<Response<File>>() {
            @Override
            public void onCompleted(Exception e, Response<File> response) {
                // A failed download, or an error page in place of the book, leaves no file, so it
                // is neither shown as the book nor downloaded again and again.
                if (e != null || response.getException() != null || response.getHeaders().code() != HttpURLConnection.HTTP_OK) {
                    target.delete();
                    progressBar.setVisibility(View.GONE);
                    loding.setVisibility(View.GONE);
                    Toast.makeText(PdfActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Success: the file now exists, so CheckFile takes its display branch.
                CheckFile(bookInfo);
            }
        });
    }
}
