/*
 * A search screen for violation locations. With an empty box, the list shows up to five stored
 * history entries from SQliteUtilsDao, then an empty map that acts as the clear-history row.
 * Typing posts the text to SUGGEST_URL, and Response replaces the list with the reply's
 * "suggestList", or with a lone empty map when nothing matches. Tapping a real entry saves it to
 * history and opens CrossroadsMapActivity with flag "1". Tapping the empty row asks before
 * deleting history. The adapter's isSearch flag is set true when suggestions arrive and false when
 * history is restored.
 */
package com.eltalia.Ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IllegalEpicenterSearchActivity extends JsonActivity {
    /**
     * Also the case label in Response, so it must remain a constant.
     */
    private static final String SUGGEST_URL="/wzgfd/app/suggestWzHighList.shtml";



    private EditText et_search;
    private TextView tv_cancel;

    private IllegalEpicenterSearchHistoryAdapter illegalEpicenterSearchHistoryAdapter;
    private XRecyclerView xRecyclerView_search;
    /**
     * Shared by reference with the adapter and always refilled in place. An empty map means a
     * different thing in each mode: in history mode it is the last row, the clear row; in search
     * mode, as the only element, it means no results.
     */
    private List<HashMap<String, Object>> historyDateList =new ArrayList<>();
    private LinearLayoutManager manager;
    private SQliteUtilsDao sQliteUtilsDao;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url){
            case SUGGEST_URL:
                // A reply that arrives after the box was emptied is dropped. Otherwise it would
                // overwrite the history list that afterTextChanged has just restored.
                if (et_search.getText().toString().trim().length() == 0) {
                    break;
                }
                if ("1".equals(code)) {
                    // Assumes that on success the reply is a map whose "suggestList" holds row
                    // maps.
                    ArrayList<HashMap<String, Object>> arrayList = (ArrayList<HashMap<String, Object>>) ((HashMap) obj).get("suggestList");
                    Log.i("suggestList", "    请求回来的数据     "+(arrayList == null ? 0 : arrayList.size()));
                    historyDateList.clear();
                    if (arrayList != null&&arrayList.size()>0) {
                        historyDateList.addAll(arrayList);
                        illegalEpicenterSearchHistoryAdapter.setIsSearch(true);
                    }else {
                        // No match leaves one empty map and does not change isSearch.
                        HashMap<String, Object> zhanweiMap = new HashMap<>();
                        historyDateList.add(zhanweiMap);
                    }
                    illegalEpicenterSearchHistoryAdapter.notifyDataSetChanged();

                }else {
                    // On failure the server's msg is shown and the list is left as it was.
                    UiUtils.getSingleToast(this,msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_picenter_search);
        // Must come before initView, because initView calls querySQL, which reads this field.
        sQliteUtilsDao = new SQliteUtilsDao(this);
        initView();


    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    private void initView() {




        xRecyclerView_search = (XRecyclerView) findViewById(R.id.xRecyclerView_search);

        //首先从数据库取出前5条数据进行展示
        List<HashMap<String, Object>> historyList = querySQL();

        // The empty map goes last, as the clear row. With three stored entries the list has four
        // rows, and position 3 opens the clear dialog.
        HashMap<String, Object> map = new HashMap<>();

        historyList.add(map);
        historyDateList.addAll(historyList);
        illegalEpicenterSearchHistoryAdapter = new IllegalEpicenterSearchHistoryAdapter(IllegalEpicenterSearchActivity.this,historyDateList);

        manager = new LinearLayoutManager(this);
        xRecyclerView_search.setLayoutManager(manager);

        xRecyclerView_search.setAdapter(illegalEpicenterSearchHistoryAdapter);
        xRecyclerView_search.setPullRefreshEnabled(false);
        xRecyclerView_search.setLoadingMoreEnabled(false);

        illegalEpicenterSearchHistoryAdapter.setOnItemClickListener(new RecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("sQliteUtilsDao","点击了第"+position+"个条目        "+historyDateList.size());
                // Only the trailing empty map (no history, no result) ignores clicks; that map is the clear row.
                if(historyDateList.size()>1 || !historyDateList.get(0).isEmpty()) {
                    // The position has already been shifted for the header by the adapter, so it
                    // indexes historyDateList directly.
                    if (historyDateList.get(position).isEmpty()) {
                        // 删除历史记录
                        final LaywerDialog laywerDialog = new LaywerDialog(IllegalEpicenterSearchActivity.this, R.style.Dialog);

                        View view_ = LayoutInflater.from(IllegalEpicenterSearchActivity.this).inflate(R.layout.dialog_glyx_style, null);
                        TextView tvPositive = (TextView) view_.findViewById(R.id.tv_positive);
                        TextView tvNegative = (TextView) view_.findViewById(R.id.tv_negative);
                        TextView tv_title = (TextView) view_.findViewById(R.id.tv_title);
                        tv_title.setText("确定清空历史搜索吗？");
                        tvPositive.setText("确定");
                        tvNegative.setText("取消");
                        tvPositive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.i("sQliteUtilsDao", "    删除了数据deleteDate    ");
                                sQliteUtilsDao.deleteDate();
                                // After the delete, the list is rebuilt from the database plus a
                                // new trailing empty map, so the clear row stays in place.
                                List<HashMap<String, Object>> strings = querySQL();
                                HashMap<String, Object> map = new HashMap<>();
                                strings.add(map);
                                historyDateList.clear();
                                historyDateList.addAll(strings);
                                illegalEpicenterSearchHistoryAdapter.notifyDataSetChanged();
                                laywerDialog.dismiss();
                            }
                        });

                        tvNegative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                laywerDialog.dismiss();
                            }
                        });
                        laywerDialog.addContentView(view_, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        laywerDialog.show();
                    } else {

                        //保存记录并跳到地图界面
                        HashMap<String, Object> objMap = historyDateList.get(position);
                        sQliteUtilsDao.addDate(objMap);

                        Intent intent = new Intent(IllegalEpicenterSearchActivity.this, CrossroadsMapActivity.class);
                        intent.putExtra("flag", "1");
                        intent.putExtra("wfdz", "" + objMap.get("wfdz"));
                        intent.putExtra("nums", "" + objMap.get("num"));
                        intent.putExtra("wzdd_x", "" + objMap.get("wzddx"));
                        intent.putExtra("wzdd_y", "" + objMap.get("wzddy"));
                        startActivity(intent);

                    }
                }
            }
        });
        et_search = (EditText) findViewById(R.id.et_search);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        et_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so each press runs once. Returning
                // false lets the key continue to its default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    ((InputMethodManager) IllegalEpicenterSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(IllegalEpicenterSearchActivity.this.getWindow().getDecorView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);



                    //当点击搜索按钮时，将数据缓存
                    SQliteUtilsDao sQliteUtilsDao = new SQliteUtilsDao(IllegalEpicenterSearchActivity.this);

                    // Saving needs non-blank text and more than one row. A single row, whether one
                    // suggestion or the no-result placeholder, is never saved. Otherwise the first
                    // row is stored.
                    if (et_search.getText().toString().trim() != null && et_search.getText().toString().trim().length() > 0 && historyDateList != null && historyDateList.size() > 1) {
                        HashMap<String, Object> dateMap = historyDateList.get(0);
                        Log.i("sQliteUtilsDao", "添加数据到数据库" + dateMap.toString());

                        sQliteUtilsDao.addDate(dateMap);
                    }


                }

                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The latest text is kept here for afterTextChanged, which reads it once the edit
                // is applied.
                temp = charSequence;

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every non-blank edit posts a request, so a reply can arrive for each keystroke.
                if(temp!=null&&temp.toString().trim().length()>0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("keywords", "" + temp);
                    getJsonUtil().PostJson(IllegalEpicenterSearchActivity.this,SUGGEST_URL,map);
                }else {
                    // A blank box restores history plus the trailing empty map. isSearch is turned
                    // off only when at least one stored entry exists (size greater than 1).
                    historyDateList.clear();
                    List<HashMap<String, Object>> historyList = querySQL();
                    HashMap<String, Object> map = new HashMap<>();
                    historyList.add(map);
                    if(historyList.size()>1){
                        illegalEpicenterSearchHistoryAdapter.setIsSearch(false);
                    }
                    historyDateList.addAll(historyList);
                    illegalEpicenterSearchHistoryAdapter.notifyDataSetChanged();

                }

            }
        });
    }


    /**
     * Returns at most the first five rows of selectDate. With eight stored rows it copies indices
     * 0 to 4. With five or fewer it returns the dao's list itself, which callers then append the
     * empty map to.
     */
    public List<HashMap<String, Object>> querySQL(){
        List<HashMap<String, Object>> strings = sQliteUtilsDao.selectDate();
        List<HashMap<String, Object>> arrayList = new ArrayList<>();

        Log.i("sQliteUtilsDao", strings.toString());
        if(strings.size()>5){
            for(int i=0;i<5;i++){
                arrayList.add(strings.get(i));
            }
        }else {
            arrayList=strings;
        }
        return arrayList;
    }

}
