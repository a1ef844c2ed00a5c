package com.tortevo.pdfbooks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened from the drawer's "About Book Writer" item; shows the about text.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
