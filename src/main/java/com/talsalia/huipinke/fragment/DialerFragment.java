/*
 * Runs one screen that holds a dial pad with suggestions for the typed number, a recent-call list
 * with swipe-to-delete, a contact list with a touchable A–Z index and search, and an
 * auto-scrolling ad banner. The base-class hooks share state and must run in order: initVariables
 * loads the call logs that loadData wraps in an adapter, and initListener uses views that loadData
 * binds. Panels are switched by the main handler's HIDE_ON_KEY/HIDE_OFF_KEY messages and by
 * onTextChange. A network response fills the ad list, initAdapter builds the pages, and a
 * self-reposting runnable on the same handler turns them. MainActivity can rebuild everything
 * through flash.
 */
package com.talsalia.huipinke.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsalia.huipinke.R;
import com.talsalia.huipinke.activity.AppManager;
import com.talsalia.huipinke.activity.ContactDetailActivity;
import com.talsalia.huipinke.activity.MainActivity;
import com.talsalia.huipinke.adapter.CallHistoryAdapter;
import com.talsalia.huipinke.adapter.ContactsListAdapter;
import com.talsalia.huipinke.adapter.DialerAdapter;
import com.talsalia.huipinke.adapter.ViewPageAdapter;
import com.talsalia.huipinke.entity.AdBean;
import com.talsalia.huipinke.entity.UserConfig;
import com.talsalia.huipinke.listener.ContactSearchListener;
import com.talsalia.huipinke.listener.FragmentListener;
import com.talsalia.huipinke.net.AppAction;
import com.talsalia.huipinke.net.AppActionImpl;
import com.talsalia.huipinke.tools.CallManager;
import com.talsalia.huipinke.tools.CallsLogDB;
import com.talsalia.huipinke.tools.CallsLogUtils;
import com.talsalia.huipinke.tools.Contact;
import com.talsalia.huipinke.tools.ContactBean;
import com.talsalia.huipinke.tools.ContactDB;
import com.talsalia.huipinke.tools.FixedSpeedScroller;
import com.talsalia.huipinke.tools.IcallUtils;
import com.talsalia.huipinke.ui.AddressText;
import com.talsalia.huipinke.ui.CallButton;
import com.talsalia.huipinke.ui.ContactView;
import com.talsalia.huipinke.ui.Numpad;
import com.talsalia.huipinke.ui.SearchText;
import com.talsalia.huipinke.ui.SwipeMenu;
import com.talsalia.huipinke.ui.SwipeMenuCreator;
import com.talsalia.huipinke.ui.SwipeMenuItem;
import com.talsalia.huipinke.ui.SwipeMenuListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialerFragment extends BaseFragment implements
        AddressText.AddressTextListener,ContactSearchListener,FragmentListener {

    /**
     * 历史最近联系人
     */
    private SwipeMenuListView historyList;
    /**
     * Entries shown by historyList; click and swipe positions index straight into this list, so it
     * must be the same list callAdapter holds (flash replaces both together).
     */
    private LinkedList<ContactBean> showLogs;
    private CallHistoryAdapter callAdapter;

    /**
     * Typed number; its changes arrive in onTextChange, and it is hidden whenever the text is
     * empty.
     */
    private AddressText dialerText;
    /**
     * 键盘界面所包含的控件
     */
    private Numpad dialer_numpad;
    private CallButton dialer_call;
    /**
     * Created once over lists on the first search; later searches refill lists in place and only
     * notify.
     */
    private DialerAdapter dialerAdapter;
    /**
     * 联系人集合
     */
    private List<Contact> lists;
    /**
     * Contact list; its rows show list_adapter, so a click position indexes that filtered list.
     */
    private ListView contactsList;
    /**
     * 联系人模糊查询控件
     */
    private SearchText contacts_search;
    /**
     * 全部联系人，模糊查询在其中查找
     */
    private List<Contact> allContacts;
    private ContactsListAdapter adapter;
    /**
     * Filtered copy that contactsList shows; search() clears and refills it.
     */
    private List<Contact> list_adapter;
    /**
     * 字母A-Z控件
     */
    private ContactView contacts_abc;
    private LayoutInflater inflater;
    /**
     * Three slots from ContactDB.getAllOb: [0] index letters that have contacts, [1] letter-to-row
     * map, [2] all contacts; setAbcAdapter replaces null with empty ones.
     */
    private Object[] os;
    /**
     * Letter-to-row positions, used by the index touch handler and passed to ContactsListAdapter.
     */
    private Map<String, Integer> ints;
    /**
     * Letters present in the contact list; the index jumps only to letters found here.
     */
    private List<String> list_str;

    /**
     * setAbcAdapter type that reloads from ContactDB; any other value keeps the current os.
     */
    public static final int FRESH = 0;
    /**
     * HIDE_OFF_KEY shows history and hides keypad and banner; HIDE_ON_KEY does the reverse and
     * also hides dialerText.
     */
    public static final int HIDE_OFF_KEY = 998;
    public static final int HIDE_ON_KEY = 999;

    /**
     * ADbanner
     */
    public static final int TIME = 4000;
    /**
     * Ads from the pic1/pic1_url arrays; list_view gets one ImageView per entry.
     */
    private List<AdBean> list_ad;
    private List<View> list_view;
    /**
     * Current auto-scroll task, reposted every TIME (4000 ms); kept so it can be removed before a
     * new one starts or when the view is destroyed.
     */
    private Runnable viewpagerRunnable;
    private ViewPageAdapter vpAdapter;
    public ViewPager vp;
    LinearLayout ll_contact;

    private LinearLayout contact;

    private TextView main_history;
    private TextView main_contact;

    RelativeLayout rl_dialer;

    public RelativeLayout dialer_num;
    private ListView dialerList;

    /**
     * Runs on the looper of the thread that builds the fragment; the try absorbs failures such as
     * a message handled before loadData has bound the views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HIDE_ON_KEY:
                        historyList.setVisibility(View.GONE);
                        dialer_num.setVisibility(View.VISIBLE);
                        vp.setVisibility(View.VISIBLE);
                        if (dialerText != null)
                            dialerText.setVisibility(View.GONE);
                        break;
                    // dialerText is left unchanged here, unlike HIDE_ON_KEY.
                    case HIDE_OFF_KEY:
                        historyList.setVisibility(View.VISIBLE);
                        dialer_num.setVisibility(View.GONE);
                        vp.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initVariables() {
        // Must run before loadData, which wraps this list in callAdapter.
        showLogs = CallsLogUtils.instance().getCallsLogs();
        lists = new ArrayList<>();
        allContacts = new ArrayList<>();
        list_adapter = new ArrayList<>();
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_dialer, null);
    }

    @Override
    public void loadData(View view) {
        // contact and ll_contact are both bound to R.id.contact.
        contact = (LinearLayout) view.findViewById(R.id.contact);
        main_history = (TextView) view.findViewById(R.id.main_history);
        main_contact = (TextView) view.findViewById(R.id.main_contact);
        main_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle history against keypad; posting to the handler applies the change after
                // this click returns.
                if (dialer_num.getVisibility() == View.VISIBLE) {
                    handler.sendEmptyMessage(HIDE_OFF_KEY);
                } else {
                    handler.sendEmptyMessage(HIDE_ON_KEY);
                }
            }
        });
        main_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding contacts restores keypad and banner but not history; showing contacts
                // also hides history.
                if (contact.getVisibility() == View.VISIBLE) {
                    contact.setVisibility(View.GONE);
                    dialer_num.setVisibility(View.VISIBLE);
                    vp.setVisibility(View.VISIBLE);
                } else {
                    contact.setVisibility(View.VISIBLE);
                    dialer_num.setVisibility(View.GONE);
                    vp.setVisibility(View.GONE);
                    historyList.setVisibility(View.GONE);
                }
            }
        });

        rl_dialer = (RelativeLayout) view.findViewById(R.id.dialer);
        // 联系人
        ll_contact = (LinearLayout) view.findViewById(R.id.contact);
        // 历史最近联系人
        historyList = (SwipeMenuListView) view.findViewById(R.id.historyList);

        // The adapter holds showLogs itself, so removing from showLogs and notifying keeps rows in
        // step.
        callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
        historyList.setAdapter(callAdapter);
        dialerText = (AddressText) view.findViewById(R.id.dialerText);
        dialerText.setListener(this);
        // The listeners installed here read dialer_num only when fired, so binding it further down
        // is fine as long as no touch arrives before loadData ends.
        initListView();
        dialer_numpad = (Numpad) view.findViewById(R.id.dialer_numpad);
        dialer_numpad.setAddressWidget(dialerText);

        RelativeLayout dialer_view = (RelativeLayout) view.findViewById(R.id.dialer_view);
        // Gives the dialer area the height from getviewpagerheight.
        setsize(dialer_view);

        dialer_call = (CallButton) view.findViewById(R.id.dialer_call);
        dialer_call.setAddressWidget(dialerText);

        dialer_num = (RelativeLayout) view.findViewById(R.id.dialer_num);
        dialerList = (ListView) view.findViewById(R.id.dialerList);
        dialerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    CallManager call = new CallManager(getActivity());
                    // Separators are stripped before dialing back, e.g. "12-34_5" becomes "12345";
                    // a failure such as a stale position is ignored.
                    call.DialBack(lists.get(position).name, lists.get(position).num.replaceAll("-", "").replaceAll(
                            "_", ""));
                } catch (Exception e) {
                }
            }
        });
        vp = (ViewPager) view.findViewById(R.id.viewpager);
        // Both lists must exist before getad, because its response fills list_ad and list_view.
        list_ad = new ArrayList<>();
        list_view = new ArrayList<>();
        //广告栏
        getad();
        contactsList = (ListView) view.findViewById(R.id.contactsList);

        contacts_search = (SearchText) view.findViewById(R.id.contacts_search);
        contacts_search.setContacts(this);
        contacts_abc = (ContactView) view.findViewById(R.id.contacts_abc);
        // Needs contacts_search bound first, since loadContactsAdapter calls it without a null
        // check.
        loadContactsAdapter();
        dialer_num.setVisibility(View.VISIBLE);
        vp.setVisibility(View.VISIBLE);
    }

    /**
     * The view's current params must be RelativeLayout.LayoutParams; only the height is replaced.
     */
    public void setsize(RelativeLayout view) {
        int height = (int) getviewpagerheight();
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) view
                .getLayoutParams(); //取控件当前的布局参数
        laParams.height = height;// 控件的高设成计算出的高度
        view.setLayoutParams(laParams); //使设置好的布局参数应用到控件
    }

    public float getviewpagerheight() {
        // 68% of the second value from IcallUtils.getpx, e.g. 1920 gives 1305.6, which setsize
        // truncates to 1305.
        return (float) (IcallUtils.getpx(getActivity())[1] * 0.68); // 必须加小数点
    }

    /**
     * @description 侧滑删除
     */
    private void initListView() {
        // Installs the swipe menu, row click and touch behaviour; any exception while wiring is
        // logged and the list keeps whatever was set before it.
        try {
            // 导入菜单
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "open" item
                    SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
                    // set item background
                    openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
                            0xC9, 0xCE)));
                    // set item width
                    openItem.setWidth(dp2px(90));
                    // set item title
                    openItem.setTitle("Open");
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    // set item background
                    deleteItem
                    .setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(dp2px(90));
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // The creator is called for each row's menu, and each menu holds the delete item.
            historyList.setMenuCreator(creator);

            // 监听菜单选项点击
            historyList
            .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(int position, SwipeMenu menu,
                                            int index) {
                    // 获得该项item被点击的得所在位置
                    ContactBean item = showLogs.get(position);

                    // 点击删除--调用数据库删除操作
                    CallsLogDB mCallsLogDB = new CallsLogDB(getActivity());
                    // Removes every log row for this number from the database; only when that
                    // succeeds is the entry removed here, so other entries with the same number
                    // stay shown until flash reloads.
                    boolean isdelete = mCallsLogDB
                    .deleteNumAll(item.contactNumber);

                    if (isdelete == true) {
                        // 删除该条数据
                        showLogs.remove(position);
                        // 更新适配器
                        callAdapter.notifyDataSetChanged();
                    }
                }
            });

            // 点击联系人触发回拨
            historyList
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 获得该项item被点击的得所在位置
                    ContactBean cBean = showLogs.get(position);

                    // 弹出回拨
                    CallManager call = new CallManager(getActivity());
                    // Uses the stored name and number as they are, without the separator stripping
                    // done for dialerList.
                    call.DialBack(cBean.contactName, cBean.contactNumber);
                }
            });

            // 添加触摸事件,
            historyList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching history while the keypad shows hides it; returning false lets the
                    // list still scroll and take clicks.
                    if (dialer_num.getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(HIDE_OFF_KEY);
                    }
                    return false;
                }
            });
        } catch (Exception ex)

        {
            ex.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with the screen density, e.g. 90 dp at density 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onTextChange(String text) {
        // Empty or null text restores history, banner and keypad and hides suggestions and the
        // typed number.
        if (text == null || "".equals(text)) {
            historyList.setVisibility(View.VISIBLE);
            dialerList.setVisibility(View.GONE);
            vp.setVisibility(View.VISIBLE);
            dialer_num.setVisibility(View.VISIBLE);
            if (dialerText != null)
                dialerText.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            dialerList.setVisibility(View.VISIBLE);
            vp.setVisibility(View.GONE);
            // Refilled in place so dialerAdapter keeps seeing the same list object.
            lists.clear();
            lists.addAll(ContactDB.Instance().searchList(text));
            initDialerList();
            if (dialerText != null)
                dialerText.setVisibility(View.VISIBLE);
        }
    }

    public void initDialerList() {
        if (dialerAdapter == null) {
            dialerAdapter = new DialerAdapter(getActivity(), lists);
            dialerList.setAdapter(dialerAdapter);
        } else {
            dialerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the typed number is cleared.
        if (isVisibleToUser) {
            clean();
        }
    }

    public void clean() {
        // The null check covers calls that come before loadData has bound dialerText.
        if (dialerText != null) {
            dialerText.setText("");
            dialerText.setVisibility(View.GONE);
        }
    }

    /**
     * @description 获取主页滚动ad
     */
    private void getad() {
        // The response handler fills the banner data; the error handler does nothing, so the
        // banner keeps its current pages.
        AppAction app = new AppActionImpl(getActivity());
        app.AccountInfo(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any code other than 1 leaves list_ad unchanged.
                    if (response.getInt("code") == 1) {
                        JSONObject data = response.getJSONObject("data");
                        // pic1 and pic1_url are read as parallel arrays; if the url array is
                        // shorter, getString throws after list_ad was cleared, and the entries
                        // already added stay.
                        if (data.has("pic1")) {
                            JSONArray arr = data.getJSONArray("pic1");
                            JSONArray arr_url = data.getJSONArray("pic1_url");
                            list_ad.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                AdBean bean = new AdBean();
                                bean.content = arr.getString(i);
                                bean.link = arr_url.getString(i);
                                list_ad.add(bean);
                            }
                        }
                        if (data.has("txt1")) {
                            JSONArray txt = data.getJSONArray("txt1");
                            // Only the first txt1 element is stored.
                            UserConfig.instance().txt = txt.getString(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every response, including ones that failed to parse, so partial or
                // old ad data is shown.
                initAdapter();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Rebuilds one full-size ImageView per ad into list_view, which the pager adapter holds; with
     * no ads nothing else changes and no scrolling starts.
     */
    private void initAdapter() {
        if (list_ad != null) {
            list_view.clear();
            for (int i = 0; i < list_ad.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                ViewGroup.LayoutParams viewPagerImageViewParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(viewPagerImageViewParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                list_view.add(imageView);
            }
            if (list_ad.size() > 0) {
                if (vpAdapter == null) {
                    vpAdapter = new ViewPageAdapter(list_view, list_ad,
                            getActivity());
                    vp.setAdapter(vpAdapter);
                    // On first creation the pager starts at page 1 without animation.
                    vp.setCurrentItem(1, false);
                } else
                    vpAdapter.notifyDataSetChanged();
                // Called after each load; initRunnable removes any earlier task first, so only one
                // cycle runs.
                initRunnable();
            }
        }

    }

    /**
     * @description banner自动滑动ad
     */
    protected void initRunnable() {
        // 移除之前的轮播任务，避免重复叠加
        if (handler != null && viewpagerRunnable != null)
            handler.removeCallbacks(viewpagerRunnable);
        // Each tick swaps the pager's private scroller for an 800 ms FixedSpeedScroller by
        // reflection (failure keeps the default), moves one page, then reposts itself after TIME.
        viewpagerRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //反射设置滚动速度
                    Field mField = ViewPager.class.getDeclaredField("mScroller");
                    mField.setAccessible(true);
                    FixedSpeedScroller mScroller =
                            new FixedSpeedScroller(vp.getContext(),
                                    new AccelerateInterpolator());
                    mField.set(vp, mScroller);
                    //设置滚动时间
                    mScroller.setmDuration(800);
                } catch (Exception ex) {

                }


                int nowIndex = vp.getCurrentItem();
                // The adapter is set, since this task is only started after vpAdapter exists.
                int count = vp.getAdapter().getCount();
                //大于时，返回首个
                if (nowIndex + 1 >= count) {
                    // Wraps to the first page at the end, e.g. with 3 pages index 2 gives 2 + 1 >=
                    // 3, so page 0.
                    vp.setCurrentItem(0);
                } else {
                    vp.setCurrentItem(nowIndex + 1);
                }
                if (handler != null)
                    handler.postDelayed(viewpagerRunnable, TIME);
            }
        };
        if (handler != null && viewpagerRunnable != null)
            handler.postDelayed(viewpagerRunnable, TIME);
    }

    @Override
    public void onDestroyView() {
        // Stops the cycle so it does not keep running on a pager that is gone.
        super.onDestroyView();
        // 视图销毁时停止轮播，新视图载入广告后 initRunnable 会再次启动
        if (handler != null && viewpagerRunnable != null)
            handler.removeCallbacks(viewpagerRunnable);
    }

    /**
     * Reloads index data and contacts, then builds a new adapter over list_adapter with the fresh
     * letter map.
     */
    private void loadContactsAdapter() {
        setAbcAdapter(FRESH);
        if (os != null) {
            // setAbcAdapter never leaves os null, so allContacts always takes slot [2] here.
            allContacts = (List<Contact>) os[2];
        }
        list_adapter.clear();
        // list_adapter is a separate list that search() clears and refills, so filtering never
        // alters allContacts.
        list_adapter.addAll(allContacts);
        adapter = new ContactsListAdapter(inflater, list_adapter, ints);
        if (contactsList != null)
            contactsList.setAdapter(adapter);
        // The search control filters this full list and returns results through search().
        contacts_search.setContactsLists(allContacts);
    }

    /**
     * Only FRESH queries the database; other types reuse the current os.
     */
    private void setAbcAdapter(int type) {
        switch (type) {
            case FRESH:
                os = ContactDB.Instance().getAllOb();
                break;

            default:
                break;
        }

        // A null result becomes empty collections so the casts below and the adapters see empty
        // data.
        if (os == null) {
            os = new Object[3];
            os[0] = new LinkedList<String>();
            os[1] = new HashMap<String, Integer>();
            os[2] = new LinkedList<Contact>();
        }
        // Unchecked casts that depend on the slot layout [0] list, [1] map, [2] list.
        ints = (Map<String, Integer>) os[1];
        list_str = (List<String>) os[0];
        if (contacts_abc != null)
            contacts_abc.setData(ints);
    }

    @Override
    public void initListener() {
        // Needs loadData done, since contactsList and contacts_abc are bound there.
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "ContactDetailActivity",
                        list_adapter.get(position));
                AppManager.getAppManager().startActivity(
                        getActivity(),
                        ContactDetailActivity.class, bundle);
            }
        });

        contacts_abc.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Only touches with no modifier keys are handled.
                    if (event.getMetaState() == 0) {
                        // Splits the height into 27 bands of t = ceil(h / 27) px and maps y to a
                        // band, e.g. h = 540 gives t = 20, and y = 45 gives 45 / 20 + 1 = 3.25, so
                        // i = 3 and the third letter; at y = 0, i is 0, substring throws, and the
                        // catch leaves the list where it is.
                        int h = contacts_abc.getHeight();
                        int t = 0;
                        if (h % 27 == 0) t = h / 27; else t = h / 27 + 1;
                        float s = event.getY();
                        int i = (int) ((s % t == 0) ? s / t : s / t + 1);
                        if (i > 27) i = 27; else if (i < 0) i = 0;
                        String key = contacts_abc.str.substring(i - 1, i);
                        // "#" scrolls to the top; a letter found in list_str scrolls to its row,
                        // and "@" looks up the row stored under "#".
                        if ("#".equals(key)) {
                            contactsList.setSelection(0);
                        } else if (list_str.contains(key)) {
                            key = "@".equals(key) ? "#" : key;
                            contactsList.setSelection(ints.get(key));
                        }
                    }
                } catch (Exception e) {
                }
                // Always consumes the touch.
                return true;
            }
        });
    }

    /**
     * Refills the shown list in place and notifies the adapter built in loadContactsAdapter.
     */
    @Override
    public void search(List<Contact> contacts) {
        list_adapter.clear();
        list_adapter.addAll(contacts);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches ads again, reloads contacts, and replaces the call log together with its adapter, so
     * positions in the history handlers still match.
     */
    @Override
    public void flash() {
        getad();
        loadContactsAdapter();
        showLogs = CallsLogUtils.instance().getCallsLogs();
        callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
        historyList.setAdapter(callAdapter);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        // The host must be a MainActivity, or the cast throws; the fragment registers itself so
        // the activity can call flash.
        super.onAttach(activity);
        ((MainActivity) activity).setDialerFragmentListener(this);
    }
}
