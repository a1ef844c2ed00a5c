package com.tortevo.pdfbooks;

import android.support.v7.app.AppCompatActivity;

/**
 * Parent of the app's main screen.
 */
public class BaseActivity extends AppCompatActivity {
}
