package com.tortevo.pdfbooks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Starts the main screen on a database file, and idles the main looper while other threads work.
 */
final class Screens {

    static MainActivity startMain(String booksJson) throws Exception {
        File database = File.createTempFile("database", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), ("{\"Books\":" + booksJson + "}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", database.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    /**
     * Opens the dialog of the book at the given position from its cover, and returns the intent
     * that its view button starts.
     */
    static Intent openInReader(String booksJson, int position) throws Exception {
        MainActivity activity = startMain(booksJson);
        activity.recyclerView.getChildAt(position).findViewById(R.id.coverImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.viewBook).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
