package com.app.tuiflycrew.UI;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen that opens once the emailed code has been accepted.
 */
public class MainActivity extends AppCompatActivity {
}
