package com.talsalia.huipinke;

import com.talsalia.huipinke.activity.WebActivity;

/** The shop's own page: the same screen as WebActivity. */
public class WebTwoActivity extends WebActivity {
}
