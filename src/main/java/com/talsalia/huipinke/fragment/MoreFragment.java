/*
 * Runs the account screen: it shows the signed-in phone, balance, shopping credit and head image,
 * and routes taps on its rows to other screens, web pages, the dialer, sharing, the update check
 * or logout. initViews inflates the layout once and binds the views, and loadData then fetches the
 * marquee text and balance and calls initData. initData shows cached values from the shared
 * UserConfig, then starts UserInfoTask and the GetUserInfo request. UserInfoTask saves profile
 * fields into the "fx_UserInfo" preferences, which a later initData run reads for the head image
 * URL. Each time the fragment becomes visible, the balance and shopping credit are fetched again.
 */
package com.talsalia.huipinke.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.WebTwoActivity;
import com.talsalia.huipinke.YijianfankuiActivity;
import com.talsalia.huipinke.activity.AboutActivity;
import com.talsalia.huipinke.activity.AppManager;
import com.talsalia.huipinke.activity.BalanceActivity;
import com.talsalia.huipinke.activity.HelpActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.activity.RechargeActivity;
import com.talsalia.huipinke.activity.SettingActivity;
import com.talsalia.huipinke.activity.WebActivity;
import com.talsalia.huipinke.db.DBManager;
import com.talsalia.huipinke.entity.MoreIcon;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.listener.FragmentListener;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.AsyncBitmapLoader;
import com.talsalia.huipinke.tools.HttpUtils;
import com.talsalia.huipinke.tools.MD5;
import com.talsalia.huipinke.tools.TUtils;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.ui.AlwaysMarqueeTextView;
import com.talsalia.huipinke.ui.MMAlert;
import com.talsalia.huipinke.ui.UpdateManager;
import com.talsalia.huipinke.xiaoxi.AXiaoXi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener interfaces, only View.OnClickListener and FragmentListener have bodies here; the
 * page-change and item-click callbacks do nothing.
 */
public class MoreFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, FragmentListener {

    /**
     * Cached root view, so the layout is inflated only on the first initViews call and every view
     * field keeps pointing at the same widgets.
     */
    private View view;
    private RelativeLayout user_setting, user_balance, kefu_hotline, more_news,
            yijian_fankui, more_help, more_about, more_exit;
    /**
     * Shared user state. The Volley callbacks below write balance and buycash into it, and
     * initData and onClick read phone, hotline and the update fields from it.
     */
    private UserConfig config;
    private RelativeLayout setting_update;
    private TextView setting_version;
    /**
     * Installed versionName, handed to UpdateManager. It stays null until initData runs and
     * becomes "" when the package lookup fails.
     */
    private String vString;
    private AlwaysMarqueeTextView main_title;
    /**
     * Preferences that UserInfoTask writes and initData reads back for "headimgurl".
     */
    private SharedPreferences mySharedPreferences;
    private ImageView mine_logo;
    private TextView user_phone, user_nickname, user_coin, tv_fx_money, tv_fx_shop;
    /**
     * One loader serves both the head image in initData and the row icons in MyAdapter.
     */
    public AsyncBitmapLoader bitmaploader;
    private ImageView qr_code;
    private RelativeLayout ll_fx, ll_myshop, ll_take_money, ll_over_money;
    /**
     * MyAdapter takes its count and rows from this list, so it must be set before an adapter built
     * on it is shown.
     */
    private List<MoreIcon> sicon;
    private LinearLayout ll_add_1, ll_add_2, ll_add_3, ll_add_4;

    @Override
    public void initVariables() {

    }

    /**
     * Each time the page becomes visible, the balance and shopping credit are fetched again. Both
     * callbacks write into text views, so they rely on initView having bound those views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            query();
            getUserInfo();
        }
    }

    /**
     * A cached view is still attached to the container it was given last time. It is removed from
     * that parent before being returned, because Android throws IllegalStateException when a view
     * that already has a parent is added again.
     */
    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, null);
            config = UserConfig.instance();
            mySharedPreferences = getActivity().getSharedPreferences("fx_UserInfo", Activity.MODE_PRIVATE);
            bitmaploader = new AsyncBitmapLoader();

            initView(view);

        }

        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null) {
            vg.removeView(view);
        }
        return view;
    }

    /**
     * main_title has to be bound before getad's response arrives, because that callback writes to
     * it. initData also runs here, right after the two requests are queued.
     */
    @Override
    public void loadData(View v) {

        main_title = (AlwaysMarqueeTextView) v.findViewById(R.id.main_title);
        getad();
        query();
        initData();
    }

    @Override
    public void initListener() {
    }

    /**
     * Asks the server for the account balance through Volley. With code 1 it stores the balance in
     * config and shows it. With any other code, a parse failure or a network error, the text stays
     * as it was.
     */
    private void query() {
        AppAction app = new AppActionImpl(getActivity());
        app.AccountQuery(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        // String.valueOf accepts either a JSON number or a string, so a balance of
                        // 12.5 becomes "12.5" and the label reads "余额：12.5元".
                        String balance = String.valueOf(data.get("balance"));
                        // The value is discarded, but getString throws if "valid_date" is missing,
                        // and the balance is then neither stored nor shown.
                        data.getString("valid_date");
                        config.balance = balance;
                        user_nickname
                                .setText("余额：" + config.balance + "元");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Fetches account info and uses the first entry of the "txt1" array as the scrolling title
     * text. If "txt1" is missing nothing happens. If the array is empty, getString(0) throws, the
     * exception is caught and the title keeps its text.
     */
    private void getad() {
        AppAction app = new AppActionImpl(getActivity());
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("ecall", response.toString());
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("txt1")) {
                            JSONArray txtArray = data.getJSONArray("txt1");
                            UserConfig.instance().txt = txtArray.getString(0);
                            // The text is written through UserConfig.instance() but read through
                            // config. An empty string leaves the title as it was and does not
                            // start scrolling.
                            if (config != null && !config.txt.equals("")) {
                                main_title.setText(config.txt);
                                main_title.init(getActivity()
                                        .getWindowManager());
                                main_title.startScroll();

                            }

                            Log.e("测试", ";;" + UserConfig.instance().txt);
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * Shows the phone and balance already held in config before any fresh value arrives. The head
     * image uses the URL saved by an earlier UserInfoTask run, because the task started at the end
     * of this method finishes later. The first visit after install may therefore show no head
     * image.
     */
    private void initData() {
        user_phone.setText("账号：" + config.phone);
        user_nickname.setText("余额：" + config.balance + "元");
        // The head image is loaded only when a URL was saved earlier; otherwise mine_logo keeps
        // its layout image.
        if (!IcallUtils.isNull(mySharedPreferences.getString("headimgurl", ""))) {
            bitmaploader.loadBitmap("", getActivity(), mine_logo,
                    mySharedPreferences.getString("headimgurl", ""),
                    new AsyncBitmapLoader.ImageCallBack() {
                        @Override
                        public void imageLoad(ImageView viewById,
                                              Bitmap bitmap) {
                            // A failed load leaves the current image in place; only a real bitmap
                            // replaces it and is stretched to the view's size.
                            if (bitmap != null) {

                                viewById.setImageBitmap(bitmap);
                                viewById.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                        }
                    });
        }

        // 获取当前版本号
        try {
            // The versionName is read on each initData call, so it is ready before the update row
            // can be tapped.
            vString = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            vString = "";
        }
        // Both refreshes are asynchronous. The task updates the preferences and GetUserInfo
        // updates user_coin, so neither changes what was just drawn from config.
        new UserInfoTask().execute();
        getUserInfo();
    }

    /**
     * Binds every widget and makes this fragment the click handler for each tappable row.
     * user_coin and setting_version are only bound. It must run before initData or any network
     * callback touches these fields.
     */
    private void initView(View v) {

        user_phone = (TextView) v.findViewById(R.id.user_phone);

        user_nickname = (TextView) v.findViewById(R.id.user_nickname);
        tv_fx_money = (TextView) v.findViewById(R.id.tv_fx_money);
        tv_fx_shop = (TextView) v.findViewById(R.id.tv_fx_shop);
        mine_logo = (ImageView) v.findViewById(R.id.mine_logo);
        qr_code = (ImageView) v.findViewById(R.id.qr_code);
        ll_fx = (RelativeLayout) v.findViewById(R.id.ll_fx);
        ll_myshop = (RelativeLayout) v.findViewById(R.id.ll_myshop);
        ll_over_money = (RelativeLayout) v.findViewById(R.id.ll_over_money);
        ll_take_money = (RelativeLayout) v.findViewById(R.id.ll_take_money);
        user_setting = (RelativeLayout) v.findViewById(R.id.user_setting);

        user_balance = (RelativeLayout) v.findViewById(R.id.user_balance);
        kefu_hotline = (RelativeLayout) v.findViewById(R.id.kefu_hotline);
        yijian_fankui = (RelativeLayout) v.findViewById(R.id.yijian_fankui);
        more_news = (RelativeLayout) v.findViewById(R.id.more_news);
        more_help = (RelativeLayout) v.findViewById(R.id.more_help);
        more_about = (RelativeLayout) v.findViewById(R.id.more_about);
        more_exit = (RelativeLayout) v.findViewById(R.id.more_exit);
        setting_version = (TextView) v.findViewById(R.id.setting_version);
        kefu_hotline.setOnClickListener(this);
        yijian_fankui.setOnClickListener(this);

        user_balance.setOnClickListener(this);
        user_setting.setOnClickListener(this);
        qr_code.setOnClickListener(this);
        more_news.setOnClickListener(this);
        more_help.setOnClickListener(this);
        more_about.setOnClickListener(this);
        more_exit.setOnClickListener(this);
        ll_fx.setOnClickListener(this);
        ll_myshop.setOnClickListener(this);
        ll_over_money.setOnClickListener(this);
        ll_take_money.setOnClickListener(this);
        ll_add_1 = (LinearLayout) v.findViewById(R.id.ll_add_1);
        ll_add_2 = (LinearLayout) v.findViewById(R.id.ll_add_2);
        ll_add_1.setOnClickListener(this);
        ll_add_2.setOnClickListener(this);
        ll_add_3 = (LinearLayout) v.findViewById(R.id.ll_add_3);
        ll_add_4 = (LinearLayout) v.findViewById(R.id.ll_add_4);
        ll_add_3.setOnClickListener(this);
        ll_add_4.setOnClickListener(this);
        setting_update = (RelativeLayout) v
                .findViewById(R.id.setting_update);
        setting_update.setOnClickListener(this);
        user_coin = (TextView) v
                .findViewById(R.id.user_coin);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Dispatches on the tapped view's id. Most web rows open WebActivity with the page address in
     * the "url" extra, the shop row uses WebTwoActivity instead, and the other rows start native
     * screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code:
                // The invite link carries config.phone as a query parameter and is passed to
                // showShare unencoded.
                showShare("https://shop.example/index.php/login/r/?invite_phone="+config.phone+"&rurl=http%3a%2f%2fredirect.example%2fapp%2f");
                break;
            case R.id.ll_fx:
                Intent ll_fx = new Intent(getActivity(),
                        RechargeActivity.class);
                startActivity(ll_fx);
                break;
            case R.id.ll_myshop:
                String url2 = "https://shop.example/index.php/user/agent";
                Intent ll_myshop = new Intent(getActivity(),
                        WebTwoActivity.class);
                ll_myshop.putExtra("url", url2);
                startActivity(ll_myshop);
                break;
            case R.id.ll_take_money:
                String url3 = "https://shop.example/index.php/user/myteam";
                Intent ll_take_money = new Intent(getActivity(),
                        WebActivity.class);
                ll_take_money.putExtra("url", url3);
                startActivity(ll_take_money);
                break;
            case R.id.ll_over_money:
                String url4 = "https://shop.example/index.php/user/myorder";
                Intent ll_over_money = new Intent(getActivity(),
                        WebActivity.class);
                ll_over_money.putExtra("url", url4);
                startActivity(ll_over_money);
                break;
            case R.id.ll_add_1:
                String url5 = "https://o2o.example/index.php/shop/coupon";
                Intent ll_add_1 = new Intent(getActivity(),
                        WebActivity.class);
                ll_add_1.putExtra("url", url5);
                startActivity(ll_add_1);
                break;
            case R.id.ll_add_2:
                String url6 = "https://o2o.example/index.php/shop/index";
                Intent ll_add_2 = new Intent(getActivity(),
                        WebActivity.class);
                ll_add_2.putExtra("url", url6);
                startActivity(ll_add_2);
                break;
            case R.id.ll_add_3:
                String url7 = "https://o2o.example/index.php/user/cash";
                Intent ll_add_3 = new Intent(getActivity(),
                        WebActivity.class);
                ll_add_3.putExtra("url", url7);
                startActivity(ll_add_3);
                break;
            case R.id.ll_add_4:
                String url8 = "https://o2o.example/index.php/user/jifen";
                Intent ll_add_4 = new Intent(getActivity(),
                        WebActivity.class);
                ll_add_4.putExtra("url", url8);
                startActivity(ll_add_4);
                break;
            case R.id.user_balance:
                Intent intent = new Intent(getActivity(), BalanceActivity.class);
                startActivity(intent);
                break;

            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission. An empty hotline shows a toast instead.
            case R.id.kefu_hotline:
                String phone = config.hotline;
                if (!phone.equals("")) {
                    Intent inTent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(inTent);
                } else {
                    Toast.makeText(getActivity(), "暂无客服热线", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.yijian_fankui:
                Intent yijian_fankui = new Intent(getActivity(),
                        YijianfankuiActivity.class);
                startActivity(yijian_fankui);
                break;


            case R.id.more_news:
                AppManager.getAppManager().startActivity(getActivity(),
                        AXiaoXi.class);
                break;

            case R.id.more_help:
                AppManager.getAppManager().startActivity(getActivity(), HelpActivity.class);
                break;

            case R.id.more_about:
                AppManager.getAppManager().startActivity(getActivity(), AboutActivity.class);
                break;

            // The update dialog is shown only when config marks an update and holds a non-empty
            // URL. vString must already be set by initData, or UpdateManager receives null.
            case R.id.setting_update:
                if (config.isupdate && config.update_url.length() > 0) {
                    UpdateManager um = new UpdateManager(getActivity(),config.update_url,vString);
                    um.checkUpdate();
                } else {
                    TUtils.showShort(getActivity(), "已经是最新版本！");
                }
                break;

            case R.id.more_exit:
                showPromptDialog();
                break;
            case R.id.user_setting:
                Intent intent2 = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Row adapter for the sicon list. Its constructor is private, so only code inside this
     * fragment can create one.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private Context context;

        private MyAdapter(Context context) {
            this.context = context;
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sicon.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the MoreIcon, so callers must read sicon themselves
            // to get the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the holder kept in its tag, which saves the findViewById
            // lookups on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.more_list_item, null);
                holder.iv_more = (ImageView) convertView
                        .findViewById(R.id.iv_more);
                holder.tv_more = (TextView) convertView
                        .findViewById(R.id.tv_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MoreIcon m = sicon.get(position);
            // A null icon skips loading, so a recycled row keeps the image it showed for an
            // earlier position.
            if (m.icon != null) {

                bitmaploader.loadBitmap("", context, holder.iv_more, m.icon,
                        new AsyncBitmapLoader.ImageCallBack() {

                            @Override
                            public void imageLoad(ImageView imageView,
                                                  Bitmap bitmap) {

                                // When loading fails, the creat_bt drawable is shown as a
                                // fallback.
                                if (bitmap != null) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                } else {
                                    if (imageView != null) {
                                        imageView
                                                .setImageResource(R.drawable.creat_bt);
                                    }
                                }
                            }
                        });
            }
            // A null title likewise keeps the recycled row's previous text.
            if (m.title != null) {
                holder.tv_more.setText(m.title);
            }
            return convertView;
        }
    }

    /**
     * Opens the ShareSDK one-key share panel with the given link as the title link, page link and
     * site link. The image is read from a file under external storage named by
     * DBManager.IMAGE_NAME. Any exception is printed and no panel appears.
     */
    private void showShare(String url) {
        try {
            ShareSDK.initSDK(getActivity());
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle("【示例商城】");
            oks.setTitleUrl(url); // 标题的超链接
            oks.setText("【示例商城】，能淘出宝贝的智能电话！");
            new DBManager(getActivity());
            oks.setImagePath(Environment.getExternalStorageDirectory() + "/data/" + DBManager.IMAGE_NAME);// 确保SDcard下面存在此张图片
            oks.setUrl(url);
            oks.setSite(this.getString(R.string.app_name)); //分享此内容的网站名称
            oks.setSiteUrl(url); // 分享此内容的网站地址
            oks.show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user profile over HTTP off the main thread and, with error code 0, saves its
     * fields into the "fx_UserInfo" preferences. Codes -1 and -2 are only logged, other codes are
     * ignored, and a null result does nothing.
     */
    public class UserInfoTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpUtils http = new HttpUtils();
            String url = getString(R.string.server_url);
            String[] keys = {"c", "m", "token"};
            // The token is MD5(phone + MD5(password + salt)), so for phone P and password W the
            // server receives MD5(P + MD5(W + salt)).
            String[] values = {"api", "getuserinfo", MD5.toMD5(config.phone + MD5.toMD5(config.password + "YOUR_TOKEN_SALT"))};
            return http.getJson(url, keys, values, 0);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                super.onPostExecute(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = jsonObject.getInt("error");
                    switch (error_code) {
                        case -1:
                            Log.e("话销宝", "token不能为空！");
                            break;
                        case 0:
                            JSONObject data = jsonObject.getJSONObject("result");
                            // commit writes synchronously. The next initData run then sees the new
                            // headimgurl.
                            SharedPreferences.Editor mE = mySharedPreferences.edit();
                            mE.putString("username", data.getString("username"));
                            mE.putString("usertypename", data.getString("usertypename"));
                            mE.putString("headimgurl", data.getString("headimgurl"));
                            mE.putString("cur_commission", data.getString("cur_commission"));
                            mE.putString("shop_income", data.getString("shop_income"));
                            mE.putString("shop_income", data.getString("shop_income"));
                            mE.putString("share_link", data.getString("share_link"));
                            mE.commit();
                            // The task can finish after the fragment is detached. getActivity() is
                            // then null and the toast is skipped, though the preferences were
                            // already saved.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "更新用户信息成功！", Toast.LENGTH_LONG).show();
                            break;
                        case -2:
                            Log.e("话销宝", "token错误！");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Caches a row's two child views in the row's tag. It is static, so it holds no reference to
     * the fragment.
     */
    static class ViewHolder {
        public ImageView iv_more;
        public TextView tv_more;
    }

    /**
     * Shows the exit options from the more_exit string array. Button 0 calls UserConfig's exit and
     * finishes MainActivity; any other choice only closes the dialog.
     */
    public void showPromptDialog() {
        MMAlert.showAlert(getActivity(), "",
                getActivity().getResources().getStringArray(R.array.more_exit),
                null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                UserConfig.instance().exit(getActivity());
                                MainActivity.instance().finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Requests the user's shopping credit. With code 1 it stores buycash in config and shows it,
     * for example "购物金：30元" for a value of "30". Other codes and errors leave user_coin unchanged.
     */
    private void getUserInfo() {
        AppAction app = new AppActionImpl(getActivity());
        app.GetUserInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    if (code == 1) {
                        JSONObject data = response.getJSONObject("data");
                        config.buycash = data.getString("buycash");
                        user_coin.setText("购物金：" + config.buycash + "元");
                        Log.e("userinfo", "-----"+config.buycash);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

	/**
	 * FragmentListener callback. It reruns initData, so every call also starts a new UserInfoTask
	 * and a new GetUserInfo request.
	 */
	@Override
	public void flash() {
		initData();
	}

	/**
	 * Casts the host to MainActivity, so attaching to any other activity throws
	 * ClassCastException. It registers this fragment as the more-fragment listener so that flash
	 * can be reached through MainActivity.
	 */
	@Override
	@Deprecated
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		((MainActivity) activity).setMoreFragmentListener(this);
		
	}

}
