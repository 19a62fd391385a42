/*
 * A search screen that shows recent search history, offers live keyword suggestions and opens a
 * results screen. A spinner picks a category code, and every search request carries it. Typing
 * posts a suggestion request. Submitting with the keyboard's search key or tapping a row saves the
 * keyword to history and posts a content search. Response handles both replies, and the guard
 * flags QINGQIU, ONITEMCLICKBOOLEAN and JUDGEText stay set until a search reply or the matching
 * activity result clears them. Rows show history or suggestions depending on listString.
 */
package com.eltalia.Ui.community.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.common.DialogGeneral;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

/**
 * Replies to the PostJson calls made here are handled in Response, which branches on the same path
 * strings that were posted.
 */
public class SeekActivity extends JsonActivity implements View.OnClickListener {
    private String LOG = "SeekActivity";
    private ListView lv_lishijilv;
    private SeekActivityAdapter mSeekActivityAdapter;
    private List<String> list = new ArrayList<>();
    private LinearLayout ll_quxiao;
    private EditText my_chat_seach;
    /**
     * Category code sent as car.type with each content search. It is set from the spinner
     * selection and stays "" for the first entry.
     */
    private String bk = "";
    private TextView tv_wenben_lishi;
    private NiceSpinner nice_spinner;
    private AlertDialog ss;//清空提示框
    private boolean QINGQIU = false;//判断是否点击了搜索,true为点击了
    private Spinner spinner;//下拉选择
    private ArrayList<String> datas;//下拉选择内容
    private SpinnerAdapter arr_adapter;//下拉适配器
    /**
     * Passed as the second argument to every saveDog call. No code in this class assigns it, so it
     * stays 1.
     */
    private int i = 1;//用以保存时候的级别数据库状态
    /**
     * Row mode read by SeekActivityAdapter.getItemViewType: "1" draws history rows, "2" draws
     * suggestion rows.
     */
    private String listString = "1";//判断适配器的位置
    /**
     * Set to "1" in initData and sent unchanged with every content search.
     */
    private String pageNum;//页数
    private boolean JUDGE = false;
    /**
     * While false, the text watcher ignores all changes. Tapping a row sets it false before
     * calling setText, so that tap does not also post a suggestion request; a search reply or
     * onActivityResult sets it back to true.
     */
    private boolean JUDGEText = true;
    private View bottomView;
    private boolean JUDGEText0r = true;
    /**
     * Keyword for the next content search. It is filled from the edit box or from a tapped row.
     */
    private String keywords="";
    /**
     * Cleared again in Response and onActivityResult, not when the tap handler returns.
     */
    private boolean ONITEMCLICKBOOLEAN=false;//防止条目被重复点击
    /**
     * Request code for startActivityForResult. onActivityResult only resets state when it gets
     * this code together with result 123.
     */
    public int SOUSUOFANHUIZHI = 321;

    @Override
    public boolean hasTitle() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        ExitUtil.getInstance().addActivity(this);
        list = new ArrayList<>();
        datas = new ArrayList<>();
        mDogService = new DogService();
        // Spinner labels, in display order. onItemSelected maps each label to a category code by
        // exact string comparison, so a label edited here must also be edited there.
        datas.add("全部帖子");
        datas.add("圈子");
        datas.add("芯芯之家");
        datas.add("有问必答");
        datas.add("晒违章");
        // initView must run first, because initData uses spinner, bottomView, tv_wenben_lishi and
        // ll_xiala, which initView assigns. mDogService must also exist before initData queries
        // history.
        initView();
        initData();
    }
    /***
     * 初始化布局文件
     */
    private void initView() {
        ll_xiala = (LinearLayout) findViewById(R.id.ll_xiala);
        ll_quxiao = (LinearLayout) findViewById(R.id.ll_quxiao);
        lv_lishijilv = (ListView) findViewById(R.id.lv_lishijilv);
        my_chat_seach = (EditText) findViewById(R.id.my_chat_seach);
        spinner = (Spinner) findViewById(R.id.spinner);
        // The footer is inflated with no parent and holds tv_wenben_lishi. Its text selects
        // between "clear history" and "no history", and tapping it can clear the stored history.
        bottomView = LayoutInflater.from(this).inflate(R.layout.fragment_classify_bottom, null);
        tv_wenben_lishi = (TextView) bottomView.findViewById(R.id.tv_wenben_lishi);
        bottomView.setVisibility(View.VISIBLE);
        // The footer is added here, before setAdapter is called in initData, which older ListView
        // versions require.
        lv_lishijilv.addFooterView(bottomView);
        // The adapter receives the same datas list, so spinner position N always matches
        // datas.get(N) in onItemSelected.
        arr_adapter = new SpinnerAdapter(this, android.R.layout.simple_spinner_item, datas);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arr_adapter);
    }
    /***
     * 初始化数据
     */
    private void initData() {
        pageNum = "1";
        ll_xiala.setOnClickListener(this);
        ll_quxiao.setOnClickListener(this);
        /***
         * 展示历史数据
         */
        //查询数据库中的历史记录,取最后5条数据
        List<SeekRealmObject> seekRealmObjects = mDogService.selectDogList("1");
        Alog.e(LOG, "文本改变之前被__数据库中查询到了" + seekRealmObjects.size());
        //多于5条时取最后的五条
        if (seekRealmObjects != null && seekRealmObjects.size() > 5) {
            // Walks backwards from the highest index, so the newest entries come first. For
            // example, with 8 records i goes 8,7,6,5,4 and adds indices 7,6,5,4,3. The else branch
            // adds every record the same way: 3 records add indices 2,1,0.
            for (int i = seekRealmObjects.size(); i > seekRealmObjects.size() - 5; i--) {
                list.add(seekRealmObjects.get(i - 1).getName());
                listString = "1";
            }
        } else {
            for (int i = seekRealmObjects.size(); i > 0; i--) {
                list.add(seekRealmObjects.get(i - 1).getName());
                listString = "1";
            }
        }
        //判断历史搜索数据是否为空
        if (seekRealmObjects != null && !seekRealmObjects.isEmpty()) {
            tv_wenben_lishi.setText("清空搜索历史");
        } else {
            tv_wenben_lishi.setText("暂无搜索记录");
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//回调类型
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {//回调方法
                String string = datas.get(position);//传入集合中的值,防止位置偏差
                // A label with no match leaves bk at its previous value.
                if ("全部帖子".equals(string)) {
                    bk = "";
                } else if ("圈子".equals(string)) {
                    bk = "xq";
                } else if ("芯芯之家".equals(string)) {
                    bk = "xxzj";
                } else if ("有问必答".equals(string)) {
                    bk = "bbm";
                } else if ("晒违章".equals(string)) {
                    bk = "swz";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {//回调方法

            }

        });
        //条目之间线条消失
        lv_lishijilv.setDivider(null);
        // The adapter keeps a reference to this same list object. Every later change is made in
        // place (clear/addAll) and followed by notifyDataSetChanged, so list must not be
        // reassigned from here on.
        mSeekActivityAdapter = new SeekActivityAdapter(this, list);
        lv_lishijilv.setAdapter(mSeekActivityAdapter);
        //文本改变是访问接口
        my_chat_seach.addTextChangedListener(watcher);
        /***
         * 执行输入法搜索按钮点击事件
         */
        my_chat_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                // Only the keyboard's search action is handled. flag becomes true only when a
                // request is actually posted, so in every other case the default editor handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = my_chat_seach.getText().toString().trim();
                    Alog.e(LOG, "文本框内容为:-----" + keywords);
                    if (TextUtils.isEmpty(keywords)) {
                        UiUtils.getSingleToast(SeekActivity.this, "请输入搜索关键字");
                    } else {
                        // Blocks a second submit until Response or onActivityResult resets
                        // QINGQIU.
                        if (QINGQIU) {
                            UiUtils.getSingleToast(SeekActivity.this, "不能重复的点击");
                        } else {
                            QINGQIU = true;
                            /***
                             * 更新点击搜索数据库状态,保存进数据库
                             */
                            if (mDogService.selectString(keywords)) {
                                mDogService.deleteDog(keywords);//先删除数据库原有的值
                                Alog.e(LOG, "删除数据了");
                                mDogService.saveDog(keywords, i, "1");
                            } else {
                                mDogService.saveDog(keywords, i, "1");
                            }
                            Alog.e(LOG, "用户数据添加到数据了");
                            if (keywords.length() > 0) {
                                JUDGE = false;
                                /***
                                 * 跳转展示页面,访问接口,数据带过去
                                 */
                                Car car = new Car();
                                car.keywords = keywords;
                                car.type = bk;
                                car.pageNum = pageNum;
                                // The reply goes to Response, which reads the search text back
                                // from my_chat_seach, not from keywords.
                                getJsonUtil().PostJson(SeekActivity.this, "/solrSearch/app/searchContentList.shtml", car);
                                // Cleared after posting, so a stale value is not reused by the
                                // next submit.
                                keywords = "";
                                flag=true;
                            }
                        }
                    }
                }
                return flag;
            }
        });
        lv_lishijilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击条目第一次
                if(!ONITEMCLICKBOOLEAN){
                    ONITEMCLICKBOOLEAN=true;

                    JUDGEText=false;//点击了条目或者底部应该设置为false,才能不执行文本监听器
                    Alog.e(LOG,"点击了条目,JUDGEText---"+JUDGEText);
                    // If list is empty, keywords keeps whatever value it held before.
                    if (list != null && !list.isEmpty()) {
                        keywords = list.get(position);
                    }
                    // JUDGEText is already false at this point, so this setText posts no
                    // suggestion request.
                    my_chat_seach.setText(keywords);
                        /***
                         * 把点击条目的id状态,保存进数据库
                         */
                    if (mDogService.selectString(keywords)) {
                        mDogService.deleteDog(keywords);//先删除数据库原有的值
                        Alog.e(LOG, "删除数据了");
                        mDogService.saveDog(keywords, i, "1");
                    } else {
                        mDogService.saveDog(keywords, i, "1");
                    }
                        /***
                         * 跳转展示页面,访问接口,数据带过去
                         */
                    Car car = new Car();
                    car.keywords = keywords;
                    car.type = bk;
                    car.pageNum = pageNum;
                    // Same request as the keyboard search path. Its reply opens the results screen
                    // in Response.
                    getJsonUtil().PostJson(SeekActivity.this, "/solrSearch/app/searchContentList.shtml", car);
                }
            }
        });
        /***
         * 点击底部,出来提示框,进行清空历史操作
         */
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other footer text, such as the no-history message, makes the tap do nothing.
                if ("清空搜索历史".equals(tv_wenben_lishi.getText().toString().trim())) {
                    DialogGeneral.Builder dialogBuilder = new DialogGeneral.Builder(SeekActivity.this);
                    dialogBuilder.setMessage("是否清空搜索历史?");
                    dialogBuilder.setPositiveButton("确定", true,
                            new DialogInterface.OnClickListener() {//成功的回调
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This runs first, while JUDGEText is usually true, so the
                                    // watcher reloads history from the database. deleteDog2 then
                                    // clears the stored history, and list.clear afterwards removes
                                    // the rows that were just reloaded. Clearing list before this
                                    // setText would leave the old history on screen.
                                    my_chat_seach.setText("");
                                    /***
                                     * 执行清空历史搜索
                                     */
                                    mDogService.deleteDog2();
                                    //清空list集合,更新mSeekActivityAdapter
                                    list.clear();
                                    mSeekActivityAdapter.notifyDataSetChanged();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_wenben_lishi.setText("暂无搜索历史");
                                            Alog.e(LOG, "设置了文本的内容");
                                            // Clears the activity's AlertDialog field. The dialog
                                            // built here is a DialogGeneral, so the field is not
                                            // the dialog being closed.
                                            ss = null;
                                        }
                                    });
                                    dialog.dismiss();
                                }
                            });
                    dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_wenben_lishi.setText("清空搜索历史");
                                    Alog.e(LOG, "设置了文本的内容");
                                    ss = null;
                                }
                            });
                            dialog.dismiss();
                        }
                    });
                    // The dialog closes itself from either button handler.
                    dialogBuilder.create().show();
                }
            }
        });
    }
    /***
     * 文本监听器
     */
    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        // Shadows the activity's ss field inside the watcher. It holds the trimmed current text.
        private String ss;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Alog.e(LOG,"文本改变时被调用了");
            if(JUDGEText){
                Alog.e(LOG,"点击了搜索,JUDGEText---"+JUDGEText);
                Alog.e(LOG,"文本改变时发起网络请求了");
                ss = my_chat_seach.getText().toString().trim();
                // An emptied box brings back the footer and reloads up to five history entries,
                // newest first, in the same way initData does.
                if (TextUtils.isEmpty(ss)) {
                    bottomView.setVisibility(View.VISIBLE);
                    listString = "1";
                    /***
                     * 展示历史数据
                     */
                    //查询数据库中的历史记录,取最后5条数据
                    list.clear();
                    List<SeekRealmObject> seekRealmObjects = mDogService.selectDogList("1");
                    Alog.e(LOG, "文本改变之前被__数据库中查询到了" + seekRealmObjects.size());
                    //多于5条时取最后的五条
                    if (seekRealmObjects != null && seekRealmObjects.size() > 5) {
                        for (int i = seekRealmObjects.size(); i > seekRealmObjects.size() - 5; i--) {
                            list.add(seekRealmObjects.get(i - 1).getName());
                            listString = "1";
                        }
                    } else {
                        for (int i = seekRealmObjects.size(); i > 0; i--) {
                            list.add(seekRealmObjects.get(i - 1).getName());
                            listString = "1";
                        }
                    }
                    mSeekActivityAdapter.notifyDataSetChanged();
                    Alog.e(LOG, "关键字为空");
                } else {
                    // Only one suggestion request runs at a time. JUDGEText0r is set back to true
                    // only in Response, when a suggestList reply arrives; until then, typing
                    // sends no new request.
                    if (JUDGEText0r) {
                        JUDGEText0r = false;
                        // Hides the footer and empties the rows while the request is pending, so
                        // stale history is not mixed with suggestions.
                        bottomView.setVisibility(View.GONE);
                        list.clear();
                        mSeekActivityAdapter.notifyDataSetChanged();
                        Alog.e(LOG, "发起网络请求数据了");
                        Car car = new Car();
                        car.keywords = ss;
                        // Suggestion requests send only the keyword, with no category or page.
                        getJsonUtil().PostJson(SeekActivity.this, "/solrSearch/app/suggestList.shtml", car);
                    }
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /***
     * 开起页面所传值,回来的方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Alog.e(LOG, "开启页面获取返回值requestCode===" + requestCode + "resultCode===" + resultCode);
        // Only this request and result pair clears intent and the three guards; any other result
        // leaves them set.
        if (requestCode == SOUSUOFANHUIZHI && resultCode == 123) {
            // With intent cleared, Response will open the results screen again on the next search
            // reply.
            intent=null;
            ONITEMCLICKBOOLEAN=false;
            JUDGEText=true;
            QINGQIU = false;
        }
    }

    /**
     * Set while a results screen started for result is open. While it is non-null, Response drops
     * search replies without resetting the guard flags.
     */
    private Intent intent;
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        Alog.e(LOG, "服务器返回的Url值为:-----" + url.equals("/solrSearch/app/suggestList.shtml") + "----------------" + url.equals("/solrSearch/app/searchContentList.shtml"));
        switch (url) {
            case "/solrSearch/app/suggestList.shtml":
                // Code "1" is treated as success. Any other code only re-enables suggestions and
                // shows msg.
                if (code.equals("1")) {
                    JUDGE = true;
                    JUDGEText0r = true;
                    Alog.e(LOG, "服务器返回提示语调用了");
                    // Expects obj to be a HashMap whose "suggestList" entry is a list of strings
                    // for the rows.
                    ArrayList suggestList = (ArrayList) ((HashMap) obj).get("suggestList");
                    if (!suggestList.isEmpty()) {
                        // Both branches leave list holding exactly the suggestions and switch the
                        // rows to suggestion mode. Clearing an empty list changes nothing.
                        if(list.isEmpty()){
                            listString = "2";
                            list.addAll(suggestList);
                            mSeekActivityAdapter.notifyDataSetChanged();
                        }else {
                            listString = "2";
                            list.clear();
                            list.addAll(suggestList);
                            mSeekActivityAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // No suggestions: list stays as the watcher left it, emptied when the
                        // request was sent, and listString is unchanged.
                        mSeekActivityAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed reply also sets JUDGEText0r back to true, so typing can post the
                    // next suggestion request.
                    JUDGEText0r = true;
                    UiUtils.getSingleToast(this, msg);
                }
                break;
            case "/solrSearch/app/searchContentList.shtml":
                Alog.e(LOG, "服务器返回数据跳转显示页面调用了");
                // A results screen is already open, so this reply is dropped. QINGQIU,
                // ONITEMCLICKBOOLEAN and JUDGEText stay as they are.
                if(intent!=null){
                    Alog.e(LOG,"没有跳转页面");
                    return;
                }
                if (code.equals("1")) {
                    List<HashMap<String, Object>> suggestList = (List<HashMap<String, Object>>) ((HashMap) obj).get("contentsList");
                    //EventBus传对象
                    EventBus.getDefault().postSticky(new MySeekParticularsBean(suggestList));
                    intent = new Intent(SeekActivity.this, SeekParticularsActivity.class);
                    intent.putExtra("keywords", my_chat_seach.getText().toString());
                    intent.putExtra("keywordsbk", bk);
                    intent.putExtra("msg", "chenggong");
                    // intent stays non-null until onActivityResult gets result 123 for this
                    // request code.
                    startActivityForResult(intent, SOUSUOFANHUIZHI);
                    ONITEMCLICKBOOLEAN=false;
                    JUDGEText=true;
                    QINGQIU = false;
                } else {
                    // On failure the results screen is started without expecting a result and
                    // receives the server message. intent is nulled immediately so later replies
                    // are not dropped.
                    intent = new Intent(SeekActivity.this, SeekParticularsActivity.class);
                    intent.putExtra("keywords", my_chat_seach.getText().toString());
                    intent.putExtra("keywordsbk", bk);
                    intent.putExtra("msg", msg);
                    startActivity(intent);
                    intent = null;
                    ONITEMCLICKBOOLEAN=false;
                    JUDGEText=true;
                    QINGQIU = false;
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is handled, and it finishes the screen. ll_xiala is also
        // registered, but its clicks match no case.
        int id = v.getId();
        switch (id) {
            case R.id.ll_quxiao:
                finish();
                break;
        }
    }


    private DogService mDogService;
    private LinearLayout ll_xiala;

    /**
     * Draws both the closed spinner and its dropdown rows from seek_simple_spinner_item. Each row
     * shows objects.get(position) in tv_xnxinzhijia.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {
        Context Mcontext;
        int resource;
        List<String> objects;

        public SpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            this.Mcontext = context;
            this.resource = resource;
            this.objects = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as-is; only its text is replaced.
            if (convertView == null) {
                convertView = LayoutInflater.from(Mcontext).inflate(R.layout.seek_simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_xnxinzhijia);
            tv.setText(objects.get(position));
            return convertView;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Mcontext).inflate(R.layout.seek_simple_spinner_item, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_xnxinzhijia);
            tv.setText(objects.get(position));
            return convertView;
        }
    }


    /**
     * Inflates a fresh childlist row on every getView call and shows the item with a leading tab.
     * setDatas swaps the list but does not call notifyDataSetChanged.
     */
    public class OptionsAdapter extends BaseAdapter {
        private Context context = null;
        private List<String> datas = null;

        public OptionsAdapter(Context context, List<String> d) {
            this.context = context;
            this.datas = d;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.childlist, null);
            TextView textStr = (TextView) view.findViewById(R.id.tv_neirong);
            textStr.setText("\t" + getItem(position).toString());
            return view;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Caches the icon and text views of an item_sousuotishi row in the row's tag, so recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        private ImageView iv_tupian;
        private TextView tv_wenben;
    }


    /**
     * Renders the activity's shared list. Every row uses the mode chosen by the activity's
     * listString, not by the row's position.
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
            // Same as list.size(); an empty list gives 0 either way.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder myViews;
            if (convertView == null) {
                System.out.println("为空：" + position);
                myViews = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_sousuotishi, null);
                myViews.tv_wenben = (TextView) convertView.findViewById(R.id.tv_wenben);
                myViews.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_tupian);
                convertView.setTag(myViews);
            } else {
                myViews = (ViewHolder) convertView.getTag();
            }
            // History mode shows the history icon. Suggestion mode shows the search icon.
            if(getItemViewType(position)==1){
                if (list!=null&&!list.isEmpty()) {
                    // Drawing a history row also rewrites the footer text, so the footer always
                    // reflects the last history row drawn.
                    tv_wenben_lishi.setText("清空搜索历史");
                    myViews.tv_wenben.setVisibility(View.VISIBLE);
                    myViews.iv_tupian.setVisibility(View.VISIBLE);
                    myViews.tv_wenben.setText(list.get(position));
                    Picasso.with(context).load(R.drawable.lishijilu).into(myViews.iv_tupian);
                } else {
                    tv_wenben_lishi.setText("暂无搜索历史");
                    myViews.tv_wenben.setVisibility(View.GONE);
                    myViews.iv_tupian.setVisibility(View.GONE);
                }
            }else if(getItemViewType(position)==2){
                if ( list!=null&&!list.isEmpty()) {
                    myViews.tv_wenben.setVisibility(View.VISIBLE);
                    myViews.iv_tupian.setVisibility(View.VISIBLE);
                    myViews.tv_wenben.setText(list.get(position));
                    Picasso.with(context).load(R.drawable.sousuo).into(myViews.iv_tupian);
                } else {
                    myViews.tv_wenben.setVisibility(View.GONE);
                    myViews.iv_tupian.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 1;
            if ("1".equals(listString)) {//标记为1是历史记录
                type = 1;
            } else if("2".equals(listString)){
                type = 2;
            }
            return type;
        }
    }
}
