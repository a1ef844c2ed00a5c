/*
 * Runs MainActivity on the three-book catalogue in BOOKS through Screens.startMain and checks what
 * the user sees and what gets started. That covers one titled card per book in a two-column grid,
 * the drawer's about and share items, the book dialog opened from a card, and the reader intent
 * sent by its view button. Each test starts its own activity, so no screen state carries from one
 * test to the next.
 */
package com.tortevo.pdfbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevo.pdfbooks.Model.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each entry uses BookInfo's field names as keys, and each cover path is a file in the
     * project. The book URLs are only read back from the intent and are never fetched here.
     */
    static final String BOOKS = "{"
            + "\"b1\":{\"bookTittle\":\"First\",\"coverUrl\":\"src/main/res/drawable/pp.png\",\"bookUrl\":\"http://localhost/1\"},"
            + "\"b2\":{\"bookTittle\":\"Second\",\"coverUrl\":\"src/main/res/drawable/pp.png\",\"bookUrl\":\"http://localhost/2\"},"
            + "\"b3\":{\"bookTittle\":\"Third\",\"coverUrl\":\"src/main/res/drawable/pp.png\",\"bookUrl\":\"http://localhost/3\"}}";

    @Test
    public void catalogueShowsACardPerBookInTwoColumns() throws Exception {
        MainActivity activity = Screens.startMain(BOOKS);

        assertEquals("Jane Doe", activity.toolbar.getTitle());
        assertEquals(3, activity.recyclerView.getChildCount());
        String[] titles = {"First", "Second", "Third"};
        for (int i = 0; i < titles.length; i++) {
            View card = activity.recyclerView.getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.bookTitle)).getText().toString());
        }
        View first = activity.recyclerView.getChildAt(0);
        View second = activity.recyclerView.getChildAt(1);
        View third = activity.recyclerView.getChildAt(2);
        // Cards 0 and 1 share a row with card 1 to the right. Card 2 wraps to a new row below, at
        // card 0's left edge, which is the layout of a two-column grid.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertEquals(first.getLeft(), third.getLeft());
        assertTrue(third.getTop() > first.getTop());

        // The database hands the whole node to the listener again on each change.
        activity.bookReff.addValueEventListener(activity.bookListener);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 3, not 6, after the node is delivered a second time, so a repeated
        // delivery must not append the books again.
        assertEquals(3, activity.bookInfoList.size());
    }

    @Test
    public void drawerAboutOpensTheAboutScreen() throws Exception {
        MainActivity activity = Screens.startMain(BOOKS);

        // Passing true fires the item's click, so position 0 acts as the about entry and position
        // 3, below, as share.
        activity.result.setSelection(0, true);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        // The about layout's first child is the TextView that holds the about text.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void drawerShareSendsTheAppLinkAsText() throws Exception {
        MainActivity activity = Screens.startMain(BOOKS);

        activity.result.setSelection(3, true);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void moreAndCoverOpenTheBookDialogThatOnlyExitCloses() throws Exception {
        MainActivity activity = Screens.startMain(BOOKS);
        View card = activity.recyclerView.getChildAt(1);

        card.findViewById(R.id.more).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The more button also shows a "more" toast, and the dialog carries the title of the card
        // it came from, here position 1.
        assertEquals("more", ShadowToast.getTextOfLatestToast());
        assertEquals("Second", ((TextView) dialog.findViewById(R.id.bookTitle)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit).performClick();
        assertFalse(dialog.isShowing());

        card.findViewById(R.id.coverImg).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A cover click builds a new dialog rather than showing the closed one again.
        assertFalse(dialog == ShadowDialog.getLatestDialog());
    }

    @Test
    public void dialogViewButtonStartsTheReaderWithTheBook() throws Exception {
        // Clicks the third card's cover and then the dialog's view button. The extra carries that
        // book's record, so its URL ends in /3.
        Intent intent = Screens.openInReader(BOOKS, 2);

        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/3", ((BookInfo) intent.getSerializableExtra("BOOK_INFORMATION")).getBookUrl());
    }
}
