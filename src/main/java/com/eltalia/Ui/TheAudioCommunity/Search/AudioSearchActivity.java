/*
 * A search screen for audio content. On creation it requests a list of popular terms and reads up
 * to five recent search terms from DogService into a ListView; the popular terms sit in a header
 * and a clear-history control sits in a footer. Typing sends suggestion requests, and the replies
 * replace the rows. Searches start from the keyboard search action, a tapped row or a tapped
 * popular term, and each posts searchContentList. Every reply arrives in Response, keyed by
 * request path, which opens AudioSearchDataActivity. Boolean flags block repeat requests until a
 * reply arrives or the results screen returns.
 */
package com.eltalia.Ui.TheAudioCommunity.Search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Ui.community.activity.DogService;
import com.eltalia.Ui.community.activity.SeekRealmObject;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no title and no first fragment; the screen is built directly in onCreate, and the activity
 * is the click listener for its back control.
 */
public class AudioSearchActivity extends JsonActivity implements View.OnClickListener {
    private ListView lv_lishijilv;
    private static String LOG="AudioSearchActivity";
    private SeekActivityAdapter mSeekActivityAdapter;
    /**
     * The same reference is handed to SeekActivityAdapter, so changes here become visible after
     * notifyDataSetChanged; it holds either history names or suggestions.
     */
    private List<String> list;
    private DogService mDogService;
    /**
     * "1" means list holds history and "2" means it holds suggestions; getItemViewType reads it to
     * pick the row icon.
     */
    private String listString ="1";
    private EditText my_chat_seach;
    /**
     * keywords is the term being searched; pageNum is set to "1" in initDate and sent with every
     * content search.
     */
    private String keywords="",pageNum;
    /**
     * Passed to saveDog and never reassigned here; the loop counters named i in this class are
     * locals that shadow it.
     */
    private int i=1;
    /**
     * JUDGEText false makes the watcher ignore text set by code; JUDGEText0r true means no
     * suggestion request is pending; QINGQIU and ONITEMCLICKBOOLEAN are true while a keyboard or
     * tap-started search is pending, and both are reset in Response and onActivityResult.
     */
    private boolean JUDGEText=true,JUDGEText0r=true,QINGQIU=false,JUDGE=false,ONITEMCLICKBOOLEAN=false,DOUBLECLICKON=false;
    private LinearLayout iv_sao_music_player;
    /**
     * Request code for the results screen, matched again in onActivityResult.
     */
    public int SOUSUOFANHUIZHI = 3210;
    private Intent intent;
    private View bottomView;
    private View headerView;
    /**
     * Popular terms from getListSelect; the watcher checks whether it is empty to decide if the
     * popular-terms header is shown.
     */
    private List<String> mDatas;
    private LinearLayout ll_remensousuo;
    private ScrollView sv_yinpingpubuliu;
    private TextView tv_sousuolishi;
    private TextView tv_wenben_lishi;

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_search_activity);
        // list, mDogService and mDatas are created before initDate and Response use them.
        list = new ArrayList<>();
        mDogService = new DogService();
        mDatas = new ArrayList<>();
        PostList();
        initView();
        initDate();
    }

    private void PostList() {
        Map<String, String> map = new HashMap<String, String>();
        // Sends an empty parameter map; Response handles the reply under the same path and fills
        // mDatas.
        getJsonUtil().PostJson(this, "/yslogin/app/getListSelect.shtml", map);
    }

    private void initView() {
        lv_lishijilv = (ListView) findViewById(R.id.lv_lishijilv);
        my_chat_seach = (EditText) findViewById(R.id.my_chat_seachswenben);
        // The header holds the popular terms and the history title, and the footer holds the
        // clear-history text; both are attached before initDate calls setAdapter, which older
        // platform versions require.
        headerView = LayoutInflater.from(this).inflate(R.layout.fragment_classify_header, null);
        sv_yinpingpubuliu = (ScrollView) headerView.findViewById(R.id.sv_yinpingpubuliu);
        iv_sao_music_player = (LinearLayout) findViewById(R.id.iv_sao_music_player);
        ll_remensousuo = (LinearLayout) headerView.findViewById(R.id.ll_remensousuo);
        tv_sousuolishi = (TextView) headerView.findViewById(R.id.tv_sousuolishi);
        bottomView = LayoutInflater.from(this).inflate(R.layout.fragment_classify_bottom, null);
        tv_wenben_lishi = (TextView) bottomView.findViewById(R.id.tv_wenben_lishi);
        bottomView.setVisibility(View.VISIBLE);
        lv_lishijilv.addFooterView(bottomView);
        // The header takes list position 0, so adapter row k appears at list position k+1.
        lv_lishijilv.addHeaderView(headerView);
        iv_sao_music_player.setOnClickListener(this);
    }

    private void initDate() {
        pageNum = "1";
        List<SeekRealmObject> seekRealmObjects = mDogService.selectDogList("2");
        // Show at most the five most recent history entries, newest first
        if (seekRealmObjects != null && seekRealmObjects.size() > 5) {
            for (int i = seekRealmObjects.size(); i > seekRealmObjects.size() - 5; i--) {
                list.add(seekRealmObjects.get(i - 1).getName());
                listString = "1";
            }
        } else {
            // With five or fewer entries, every name is copied in reverse order.
            for (int i = seekRealmObjects.size(); i > 0; i--) {
                list.add(seekRealmObjects.get(i - 1).getName());
                listString = "1";
            }
        }
        // The footer click listener compares against this exact text, so only the non-empty case
        // offers clearing.
        if (seekRealmObjects==null||seekRealmObjects.isEmpty()) {
            tv_sousuolishi.setVisibility(View.GONE);
            tv_wenben_lishi.setText("暂无搜索记录");
        } else {
            tv_sousuolishi.setVisibility(View.VISIBLE);
            tv_wenben_lishi.setText("清空搜索历史");
        }
        lv_lishijilv.setDivider(null);
        mSeekActivityAdapter = new SeekActivityAdapter(this, list);
        lv_lishijilv.setAdapter(mSeekActivityAdapter);
        my_chat_seach.addTextChangedListener(watcher);
        my_chat_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, which consumes the action, only when a request was sent; empty
                // input or a pending search returns false.
                boolean mRunning = false;
                // 3 == EditorInfo.IME_ACTION_SEARCH
                if (actionId == 3) {
                    keywords = my_chat_seach.getText().toString().trim();
                    if (TextUtils.isEmpty(keywords)) {
                        UiUtils.getSingleToast(AudioSearchActivity.this, "请输入搜索关键字");
                    } else if (QINGQIU) {
                        UiUtils.getSingleToast(AudioSearchActivity.this, "不能重复的点击");
                    } else {
                        QINGQIU = true;
                        // Deleting and then saving moves an existing term to the end of the stored
                        // history, so it appears first and only once.
                        if (mDogService.selectString(keywords)) {
                            mDogService.deleteDog(keywords);
                            mDogService.saveDog(keywords, i, "2");
                        } else {
                            mDogService.saveDog(keywords, i, "2");
                        }
                        if (keywords.length() > 0) {
                            JUDGE = false;
                            Car mCar = new Car();
                            mCar.keywords = keywords;
                            mCar.pageNum = pageNum;
                            getJsonUtil().PostJson(AudioSearchActivity.this, "/yslogin/app/searchContentList.shtml", mCar);
                            // keywords is cleared after posting; Response reads the term back from
                            // the EditText.
                            keywords = "";
                            mRunning = true;
                        }
                    }
                }
                return mRunning;
            }
        });
        lv_lishijilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so taps there are ignored.
                if (position == 0) {
                    return;
                }
                // Ignores further taps until Response or onActivityResult resets the flag.
                if (!ONITEMCLICKBOOLEAN) {
                    ONITEMCLICKBOOLEAN = true;
                    // Turns the watcher off so that the setText below sends no suggestion request
                    // and does not reload history; a search reply turns it back on.
                    JUDGEText = false;
                    // If list is empty, keywords keeps whatever value it held before.
                    if (list != null && !list.isEmpty()) {
                        // position 0 is the header view
                        keywords = list.get(position - 1);
                    }
                    my_chat_seach.setText(keywords);
                    if (mDogService.selectString(keywords)) {
                        mDogService.deleteDog(keywords);
                        mDogService.saveDog(keywords, i, "2");
                    } else {
                        mDogService.saveDog(keywords, i, "2");
                    }
                    Car mCar = new Car();
                    mCar.keywords = keywords;
                    mCar.pageNum = pageNum;
                    getJsonUtil().PostJson(AudioSearchActivity.this, "/yslogin/app/searchContentList.shtml", mCar);
                }
            }
        });
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the footer shows either empty-history text, the tap does nothing.
                if ("清空搜索历史".equals(tv_wenben_lishi.getText().toString().trim())) {
                    DialogGeneral.Builder builder = new DialogGeneral.Builder(AudioSearchActivity.this);
                    builder.setMessage("是否清空搜索历史?");
                    builder.setPositiveButton("确定", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            my_chat_seach.setText("");
                            // Clears stored history and the in-memory rows; the footer then shows
                            // a different text, so another tap opens no dialog.
                            mDogService.deleteDog2();
                            list.clear();
                            tv_sousuolishi.setVisibility(View.GONE);
                            mSeekActivityAdapter.notifyDataSetChanged();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_wenben_lishi.setText("暂无搜索历史");
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the history intact and puts back the text that
                            // keeps clearing available.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_wenben_lishi.setText("清空搜索历史");
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Caches a row's text and icon views on the row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private TextView tv_wenben;
        private ImageView iv_tupian;
    }

    /**
     * Only onTextChanged does work; the other two callbacks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        private String ss;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // Skipped while JUDGEText is false, i.e. when a tap has written the text.
            if (JUDGEText) {
                ss = my_chat_seach.getText().toString().trim();
                // An emptied field switches back to history mode: the footer reappears, up to five
                // recent terms are reloaded and the popular header shows only if mDatas has
                // entries.
                if (TextUtils.isEmpty(ss)) {
                    bottomView.setVisibility(View.VISIBLE);
                    listString = "1";
                    list.clear();
                    List<SeekRealmObject> seekRealmObjects = mDogService.selectDogList("2");
                    if (seekRealmObjects != null && seekRealmObjects.size() > 5) {
                        tv_sousuolishi.setVisibility(View.VISIBLE);
                        ll_remensousuo.setVisibility(mDatas == null || mDatas.isEmpty() ? View.GONE : View.VISIBLE);
                        // Same reversal as initDate: with seven entries, i runs 7 down to 3 and
                        // reads indices 6 down to 2.
                        for (int i = seekRealmObjects.size(); i > seekRealmObjects.size() - 5; i--) {
                            list.add(seekRealmObjects.get(i - 1).getName());
                            listString = "1";
                        }
                    } else {
                        if (seekRealmObjects!=null) {
                            tv_sousuolishi.setVisibility(View.VISIBLE);
                            for (int i = seekRealmObjects.size(); i > 0; i--) {
                                list.add(seekRealmObjects.get(i - 1).getName());
                                listString = "1";
                            }
                        }else{
                            tv_sousuolishi.setVisibility(View.GONE);
                        }
                        if (mDatas==null||mDatas.isEmpty()){
                            ll_remensousuo.setVisibility(View.GONE);
                        }else{
                            ll_remensousuo.setVisibility(View.VISIBLE);
                        }
                    }
                    mSeekActivityAdapter.notifyDataSetChanged();
                } else {
                    // With non-empty text, the footer is hidden, rows are cleared and one
                    // suggestion request is sent with the current text; further keystrokes send
                    // nothing until JUDGEText0r is set again.
                    if (JUDGEText0r) {
                        JUDGEText0r = false;
                        bottomView.setVisibility(View.GONE);
                        list.clear();
                        mSeekActivityAdapter.notifyDataSetChanged();
                        Car mCar = new Car();
                        mCar.keywords = ss;
                        getJsonUtil().PostJson(AudioSearchActivity.this, "/yslogin/app/suggestList.shtml",mCar);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Keeps the list reference it is given and never modifies it; the activity changes the
     * contents and calls notifyDataSetChanged.
     */
    class SeekActivityAdapter extends BaseAdapter {
        private final List<String> list;
        private final Context context;

        public SeekActivityAdapter(Context context, List<String> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // An empty list gives zero rows, so only the header and footer show.
            return !list.isEmpty() ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return !list.isEmpty() ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return !list.isEmpty() ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder myViews;
            if (null == convertView) {
                System.out.println("为空：" + position);
                myViews = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_sousuotishi, null);
                myViews.tv_wenben = (TextView) convertView.findViewById(R.id.tv_wenben);
                myViews.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_tupian);
                convertView.setTag(myViews);
            } else {
                myViews = (ViewHolder) convertView.getTag();
            }
           // Type 1 rows get the history icon and, as a side effect, rewrite the footer text on
           // each bind; type 2 rows get the suggestion icon.
           if (getItemViewType(position)==1){
               if (list!=null&&!list.isEmpty()) {
                   tv_wenben_lishi.setText("清空搜索历史");
                   myViews.tv_wenben.setVisibility(View.VISIBLE);
                   myViews.iv_tupian.setVisibility(View.VISIBLE);
                   myViews.tv_wenben.setText(list.get(position));
                   // Picasso loads the bundled drawable resource into the row icon.
                   Picasso.with(context).load(R.drawable.lishijilu).into(myViews.iv_tupian);
               }else{
                   tv_wenben_lishi.setText("暂无搜索历史");
                   myViews.tv_wenben.setVisibility(View.GONE);
                   myViews.iv_tupian.setVisibility(View.GONE);
               }
            }else if (getItemViewType(position)==2){
                if (list!=null&&!list.isEmpty()) {
                    myViews.tv_wenben.setVisibility(View.VISIBLE);
                    myViews.iv_tupian.setVisibility(View.VISIBLE);
                    myViews.tv_wenben.setText(list.get(position));
                    Picasso.with(context).load(R.drawable.sousuo).into(myViews.iv_tupian);
                }else {
                    myViews.tv_wenben.setVisibility(View.GONE);
                    myViews.iv_tupian.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
        // 1 = search history rows, 2 = suggestion rows
        @Override
        public int getItemViewType(int position) {
            // Any value other than "1" or "2" falls back to the history layout.
            if ("1".equals(listString)){
                return 1;
            }else if("2".equals(listString)){
                return 2;
            }
            return 1;
        }
    }

    @Override
    protected void Response(String msg, Object response, String code, String url) {
        // Picks a handler by request path; unknown paths are ignored.
        switch (url) {
            case "/yslogin/app/searchContentList.shtml":
                // Both branches open the results screen with the EditText text and reset the
                // search flags; a failure code also shows msg as a toast.
                if (code.equals("1")) {
                    intent = new Intent(AudioSearchActivity.this, AudioSearchDataActivity.class);
                    intent.putExtra("keywords", my_chat_seach.getText().toString());
                    startActivityForResult(intent, SOUSUOFANHUIZHI);
                    ONITEMCLICKBOOLEAN = false;
                    JUDGEText = true;
                    QINGQIU = false;
                } else {
                    UiUtils.getSingleToast(this, msg);
                    intent = new Intent(AudioSearchActivity.this, AudioSearchDataActivity.class);
                    intent.putExtra("keywords", my_chat_seach.getText().toString());
                    startActivityForResult(intent, SOUSUOFANHUIZHI);
                    ONITEMCLICKBOOLEAN = false;
                    JUDGEText = true;
                    QINGQIU = false;
                }
                break;
            case "/yslogin/app/suggestList.shtml":
                // Any suggestion response re-arms JUDGEText0r. Until then, typing sends no
                // further suggestion requests.
                JUDGEText0r = true;
                if (code.equals("1")) {
                    JUDGE = true;
                    Map<String, Object> map = (Map<String, Object>) response;
                    ArrayList<String> suggestList = (ArrayList<String>) map.get("suggestList");
                    // Non-empty suggestions replace the rows, switch to type 2 and hide the
                    // popular and history headers; an empty list only refreshes rows the watcher
                    // has already cleared.
                    if (!suggestList.isEmpty()) {
                        ll_remensousuo.setVisibility(View.GONE);
                        tv_sousuolishi.setVisibility(View.GONE);
                        // Both branches leave list equal to suggestList.
                        if (list.isEmpty()) {
                            listString = "2";
                            list.addAll(suggestList);
                            mSeekActivityAdapter.notifyDataSetChanged();
                        } else {
                            listString = "2";
                            list.clear();
                            list.addAll(suggestList);
                            mSeekActivityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mSeekActivityAdapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtils.getSingleToast(AudioSearchActivity.this, msg);
                }
                break;
            case "/yslogin/app/getListSelect.shtml":
                if (code.equals("1")) {
                    Map<String, Object> map = (Map<String, Object>) response;
                    // Popular terms arrive under "list"; they replace the previous mDatas contents
                    // before the flow layout is built.
                    ArrayList<String> searchList = (ArrayList<String>) map.get("list");
                    if (searchList!=null&&!searchList.isEmpty()) {
                        ll_remensousuo.setVisibility(View.VISIBLE);
                        if (mDatas==null||mDatas.isEmpty()){
                            mDatas.addAll(searchList);
                        }else{
                            mDatas.clear();
                            mDatas.addAll(searchList);
                        }
                        initViewScrollView();
                    }else{
                        ll_remensousuo.setVisibility(View.GONE);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with result code 1230 resets the flags; any other result leaves
        // them as they were.
        if (requestCode == SOUSUOFANHUIZHI && resultCode == 1230) {
            intent = null;
            ONITEMCLICKBOOLEAN = false;
            JUDGEText = true;
            QINGQIU = false;
        }
    }
    /**
     * Builds one tappable TextView per popular term in a FlowLayout and places it inside the
     * header's ScrollView.
     */
    private void initViewScrollView() {
        FlowLayout flowLayout = new FlowLayout(this);
        for (int i = 0; i < mDatas.size(); i++) {
                final String data = mDatas.get(i);
                TextView tv = new TextView(this);
                tv.setText(data);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(getResources().getColor(R.color.gray_3));
                // Padding of 5dp top and bottom and 13dp left and right, converted to pixels by
                // UiUtils.dip2Px.
                int pddingTB = UiUtils.dip2Px(5);
                int pddingLR = UiUtils.dip2Px(13);
                tv.setPadding(pddingLR, pddingTB, pddingLR, pddingTB);
                GradientDrawable normalDrawable = new GradientDrawable();
                normalDrawable.setCornerRadius(10);
                int a = 255;
                int r = 0xff;
                int g = 0xff;
                int b = 0xff;
                int argb = Color.argb(a, r, g, b);
                normalDrawable.setColor(argb);
                // The visible background comes from the selector_bg resource.
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_bg));
                tv.setClickable(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same pending-tap guard as the history rows; unlike those rows,
                        // this path posts the search without saving the term to history.
                        if (!ONITEMCLICKBOOLEAN) {
                            ONITEMCLICKBOOLEAN = true;
                            JUDGEText = false;
                            // JUDGEText has just been set to false, so this setText does not
                            // trigger a suggestion request.
                            my_chat_seach.setText(data);
                            Car mCar = new Car();
                            mCar.keywords = data;
                            mCar.pageNum = pageNum;
                            DOUBLECLICKON = true;
                            getJsonUtil().PostJson(AudioSearchActivity.this, "/yslogin/app/searchContentList.shtml", mCar);
                        }
                    }
                });
                flowLayout.addView(tv);
        }
        sv_yinpingpubuliu.addView(flowLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_sao_music_player:
                finish();
                break;
        }
    }
}
