package com.alvitra.weriseconf.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvitra.weriseconf.R;

/**
 * Shows the online incident report form.
 */
public class ReportIncidentActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_incident);
    WebView webView = findViewById(R.id.wvReportIncident);
    // Keeps the form's links inside this screen instead of handing them to a browser.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getString(R.string.report_incident_url));
  }
}
