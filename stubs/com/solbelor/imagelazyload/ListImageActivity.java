package com.solbelor.imagelazyload;

import android.app.ListActivity;

/**
 * The maker's base for list screens.
 */
public class ListImageActivity extends ListActivity {
}
