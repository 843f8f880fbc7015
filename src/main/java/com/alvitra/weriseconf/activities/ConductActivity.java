/*
 * Displays a fixed layout and nothing more: onCreate inflates the conduct layout, with no data,
 * state or listeners.
 */
package com.alvitra.weriseconf.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alvitra.weriseconf.R;

/**
 * Shows the conference's code of conduct.
 */
public class ConductActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conduct);
  }
}
