package com.cloud.web.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the web library's pages.
 */
public class CommonWebViewActivity extends AppCompatActivity {
}
