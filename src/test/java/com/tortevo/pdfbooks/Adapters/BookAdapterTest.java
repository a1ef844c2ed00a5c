/*
 * Exercises BookAdapter's list operations and change events without drawing any views, so a null
 * context is passed in. One test covers adding, deduplicating and removing books; the other counts
 * the range events that replacing the dataset reports.
 */
package com.tortevo.pdfbooks.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v7.widget.RecyclerView;

import com.tortevo.pdfbooks.Model.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookAdapterTest {

    @Test
    public void addItemSkipsListedBooksOnlyAfterRemoveDuplicatesAndRemoveDropsTheBook() {
        List<BookInfo> books = new ArrayList<>();
        BookAdapter adapter = new BookAdapter(null, books);
        BookInfo first = new BookInfo();
        BookInfo second = new BookInfo();

        adapter.addItem(first);
        adapter.addItem(first);
        // Adding the same book twice gives two entries, so before removeDuplicates addItem keeps a
        // book already listed. The count is read from books, which shows the adapter changes the
        // list it was given.
        assertEquals(2, books.size());

        adapter.removeDuplicates();
        adapter.addItem(first);
        adapter.addItem(second);
        assertEquals(3, adapter.getItemCount());

        adapter.remove(first);
        assertEquals(2, books.size());
        assertSame(second, adapter.getItem(1));
    }

    @Test
    public void setDatasetReportsTheOldBooksRemovedAndTheNewOnesInserted() {
        BookAdapter adapter = new BookAdapter(null, new ArrayList<>(Arrays.asList(new BookInfo(), new BookInfo())));
        int[] reported = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reported[0] -= itemCount;
            }
        });

        adapter.setDataset(Arrays.asList(new BookInfo()));
        // Starting from 2, the events must net to minus one, for example 2 removed and 1 inserted;
        // notifyDataSetChanged sends onChanged instead and would leave 2.
        assertEquals(1, reported[0]);
        assertEquals(1, adapter.getItemCount());
    }
}
