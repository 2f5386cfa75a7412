/*
 * WebFragment tab with a fixed start page; on attach it registers with MainActivity as the refresh
 * target for this tab, so it must be hosted in MainActivity.
 */
package com.talsalia.huipinke.fragment;

import android.app.Activity;

import com.talsalia.huipinke.activity.MainActivity;

public class NearFragment extends WebFragment {

    @Override
    protected String getUrl() {
        return "https://o2o.example/index.php/shop/index";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).setNearFragmentListener(this);
    }
}
