/*
 * Shows the books stored under the Books node of the Firebase Realtime Database as a two-column
 * grid, with a navigation drawer attached to the toolbar. A value listener registered in onCreate
 * refills the adapter each time the node changes, and onDestroy removes that same listener from
 * the same reference. The drawer offers an about screen and a share action that sends plain text
 * through an ACTION_SEND intent.
 */
package com.tortevo.pdfbooks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.tortevo.pdfbooks.Adapters.BookAdapter;
import com.tortevo.pdfbooks.Model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    RecyclerView recyclerView;
    BookAdapter bookAdapter;
    List<BookInfo> bookInfoList ;
    /**
     * Kept as a field so onDestroy can remove the listener from the very reference it was added
     * to.
     */
    DatabaseReference bookReff;
    /**
     * addValueEventListener returns the listener it was given; it is stored here for removal.
     */
    ValueEventListener bookListener;
    Toolbar toolbar ;

    /**
     * Set by loadDrawer; null until then.
     */
    Drawer result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        recyclerView = findViewById(R.id.bookRecyclerView);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Jane Doe");


        // This list becomes the adapter's backing list, so the adapter's add and clear calls
        // change it directly.
        bookInfoList = new ArrayList<>();
        bookReff = FirebaseDatabase.getInstance().getReference("Books");
        // Passing savedInstanceState lets the drawer restore its state after a configuration
        // change.
        loadDrawer( savedInstanceState);

        bookListener = bookReff.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each delivery holds the whole Books node, so the adapter is emptied and every
                // child in it is appended in order.
                bookAdapter.clear();
                for (DataSnapshot s:dataSnapshot.getChildren()){

                    // getValue maps the child's fields onto BookInfo by name, which needs BookInfo
                    // to have a no-argument constructor.
                    BookInfo bookInfo = s.getValue(BookInfo.class);
                    // Each addItem sends its own insertion notice, so every book is animated into
                    // the grid.
                    bookAdapter.addItem(bookInfo);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Called when the read fails or is refused, for example by database rules; the
                // grid keeps whatever it already showed.
                Toast.makeText(MainActivity.this, "Could not load the books", Toast.LENGTH_SHORT).show();
            }
        });

        bookAdapter = new BookAdapter(MainActivity.this, bookInfoList);

        // Two columns, so each card takes half the RecyclerView's width.
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this,2));

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(bookAdapter);
        recyclerView.setFocusable(false);
    }

    @Override
    protected void onDestroy() {
        // The database holds on to its listeners, so this one is removed to let the activity go.
        bookReff.removeEventListener(bookListener);
        super.onDestroy();
    }


    private void loadDrawer(Bundle savedInstanceState){

        // The header carries only the pp drawable as its background.
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withHeaderBackground(R.drawable.pp)
                .build();



        //Create the drawer
        result = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult) //set the AccountHeader we created earlier for the header
                .withToolbar(toolbar)
                .withFullscreen(true)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("About Book Writer").withIdentifier(0),

                        new PrimaryDrawerItem().withName("Share it").withIdentifier(3)
                )
                .withSavedInstance(savedInstanceState)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View v, int i, IDrawerItem drawerItem) {

                        // The identifiers given to the items, 0 and 3, choose the action; any
                        // other item does nothing.
                        if (drawerItem != null) {
                            if (drawerItem.getIdentifier() == 0) {
                                startActivity(new Intent(MainActivity.this, About.class));
                            }

                            if (drawerItem.getIdentifier() == 3) {
                                // Sent as text/plain, so any installed app that accepts plain text
                                // can receive it.
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.bookapp");
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                            }

                        }
                        // Returning false marks the click as not consumed, so the drawer closes
                        // itself afterwards.
                        return false;
                    }
                })
                .build();



    }


}
