/*
 * initViews inflates fragment_web, loadData turns that view into the WebView, enables JavaScript,
 * keeps links inside it and loads getUrl, and flash, the FragmentListener hook, loads getUrl
 * again.
 */
package com.talsalia.huipinke.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsalia.huipinke.R;
import com.talsalia.huipinke.listener.FragmentListener;

/**
 * A tab page that shows one of the shop's web pages; links stay in the view and flash() reloads.
 */
public abstract class WebFragment extends BaseFragment implements FragmentListener {

    private WebView webView;

    protected abstract String getUrl();

    @Override
    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void loadData(View view) {
        // The layout's root must itself be a WebView, since the inflated view is cast directly.
        webView = (WebView) view;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getUrl());
    }

    @Override
    public void initListener() {
    }

    @Override
    public void flash() {
        // The view is null until onCreateView has run, so a flash that comes earlier is ignored.
        if (webView != null) {
            // This loads the start address rather than reloading, so the page returns to getUrl
            // even after browsing elsewhere.
            webView.loadUrl(getUrl());
        }
    }
}
