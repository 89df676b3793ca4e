package com.danikula.push2droid.ui;

import android.support.v7.app.AppCompatActivity;

import com.danikula.push2droid.R;

import org.androidannotations.annotations.EActivity;

/**
 * Shows the help text. Opened by the setup wizard's Help menu item.
 */
@EActivity(R.layout.activity_help)
public class HelpActivity extends AppCompatActivity {
}
