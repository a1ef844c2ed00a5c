/*
 * Binds book entries to cards inflated from the book_card layout, setting each title and loading
 * each cover by URL with Glide. Tapping either the cover or the more icon builds a dialog with the
 * larger cover, the title, a button that starts PdfActivity with the book attached under the
 * BOOK_INFORMATION key, and a close button. Tap and long-press handling for the whole row still
 * comes from the base adapter through the super call in onBindViewHolder.
 */
package com.tortevo.pdfbooks.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tortevo.pdfbooks.Model.BookInfo;
import com.tortevo.pdfbooks.PdfActivity;
import com.tortevo.pdfbooks.R;

import java.util.List;

public class BookAdapter extends BaseRecyclerAdapter<BookInfo, BookAdapter.BookViewHolder> {

    Context context;

    public BookAdapter(Activity activity, List<BookInfo> list) {
        // Passes the card layout id so the base class inflates book_card for every row.
        super(activity, list, R.layout.book_card);
    }

    @Override
    public BookAdapter.BookViewHolder onCreateView(View v) {
        return new BookViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        // The base bind runs first so the row keeps its click and long-click listeners.
        super.onBindViewHolder(holder, position);
        // Final so that the click listeners created below capture the book for this position at
        // bind time.
        final BookInfo info= list.get(position);


        holder.BookTitle.setText(info.getBookTittle());

        holder.More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDiloag(info, v.getContext());
            }
        });

        // Glide is tied to the image view's context so the request follows its lifecycle, and a
        // new request into a recycled view replaces the old one.
        Glide.with(holder.CoverImg.getContext())
                .load(info.getCoverUrl())
                .into(holder.CoverImg);

        holder.CoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDiloag(info,v.getContext());
            }
        });
    }


    /**
     * A new dialog is built on each call; it has no title bar and a transparent window background,
     * and with setCancelable(false) back presses and outside taps are ignored, so the exit button
     * is the way to close it.
     */
    private void BookDiloag(final BookInfo info, Context context  ){

        final Dialog bookDialog = new Dialog(context);
        bookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bookDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bookDialog.setCancelable(false);
        bookDialog.setContentView(R.layout.more_diloag);

        ImageView exitBtn=bookDialog.findViewById(R.id.exit);
        ImageView coverImage =bookDialog.findViewById(R.id.coverImgeDetail);
        TextView bookTittle =bookDialog.findViewById(R.id.bookTitle);
        LinearLayout viewBook = bookDialog.findViewById(R.id.viewBook);

        Glide.with(coverImage).load(info.getCoverUrl()).into(coverImage);
        bookTittle.setText(info.getBookTittle());

        viewBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book travels as a Serializable extra, which PdfActivity reads back with
                // getSerializableExtra under the same key.
                v.getContext().startActivity(new Intent(v.getContext(), PdfActivity.class).putExtra("BOOK_INFORMATION" , info));
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookDialog.dismiss();
            }
        });

        Toast.makeText(context, "more", Toast.LENGTH_SHORT).show();
        bookDialog.show();
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        TextView BookTitle;
        CardView BookCard;
        ImageView CoverImg , More;
        /**
         * Looks up the card's views once per holder so each bind does not repeat findViewById.
         */
        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            BookTitle = itemView.findViewById(R.id.bookTitle);
            BookCard = itemView.findViewById(R.id.bookCard);
            CoverImg = itemView.findViewById(R.id.coverImg);
            More = itemView.findViewById(R.id.more);

        }
    }
}
