/*
 * Lets the user choose a car brand and then one of its series, and returns the choice to the
 * launching screen. On start it posts the brand query. The reply is flattened into one list in
 * which a letter header entry (sort left null) precedes each run of brands that share a group key
 * initial. A brand can be picked by tapping the brand list, choosing an autocomplete suggestion,
 * or pressing search. Each route stores it in carBrand and posts the series query with its ppId.
 * The series reply fills the drawer list and opens it. Tapping a series packs brand and series
 * into a Bandcar, returns it under "CarBrand" with RESULT_OK, and finishes.
 */
package com.eltalia.Ui.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.addcar.Bandcar;
import com.eltalia.logic.bean.me.CarBrand;
import com.eltalia.Ui.Main.addcar.CarTypeViewAdapter;
import com.eltalia.Ui.Main.addcar.SimpleListAdapter;
import com.eltalia.Ui.Main.addcar.SimpleListObject2;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.LetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:添加车辆界面二级界面
 */
public class SelectCarSeriesActivity extends JsonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LetterView.OnTouchingLetterChangedListener {
    private CarTypeViewAdapter carBrandAdapter;
    /**
     * Series rows from the latest series reply; positions in the drawer list index this list.
     */
    private List<SimpleListObject2> simlist;
    private static final String CXCLPP = "/ckgl/app/cxclpp.shtml";
    private static final String CXCLPPCX = "/ckgl/app/cxclppcx.shtml";
    private ListView carTypeList;
    /**
     * Brand list with letter header rows mixed in; headers have sort null and a single-letter
     * name.
     */
    private List<CarBrand> carBrandList;
    private ListView mMainList;
    private TextView mListText;
    private DrawerLayout mDrawer;
    private LinearLayout mDrawerMainLinearLayout;
    private AutoCompleteTextView autoText;
    private String[] carBrandName;
    /**
     * Brand chosen most recently by any of the three routes; the series click reads it to fill the
     * Bandcar.
     */
    private CarBrand carBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_series);
        ExitUtil.getInstance().addActivity(SelectCarSeriesActivity.this);
        initView();
    }

    private TextView tvBasetitleOK;
    private TextView tv_select_car_search;

    protected void initView() {
        carTypeList = (ListView) findViewById(R.id.lv_select_car);
        mMainList = (ListView) findViewById(R.id.lv_simple);
        mDrawer = (DrawerLayout) findViewById(R.id.dawer);
        mDrawerMainLinearLayout = (LinearLayout) findViewById(R.id.drawer_main_linear_layout);
        mListText = (TextView) findViewById(R.id.list_view_text);
        autoText = (AutoCompleteTextView) findViewById(R.id.auto_complete_text_view);
        mDrawer.setFocusableInTouchMode(false);
        // Locked closed so the drawer cannot be dragged open; a successful series reply unlocks
        // it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        tvBasetitleOK = getTvBaseRight();
        tv_select_car_search = (TextView) findViewById(R.id.tv_select_car_search);
        tvBasetitleOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectCarSeriesActivity.this, CarNotFound.class);
                // Opens the "not found" screen for a result with request code 108.
                startActivityForResult(intent, 108);
            }
        });

        ((LetterView) findViewById(R.id.letterView)).setOnTouchingLetterChangedListener(this);
        getTitleText().setText("选择品牌");
        setRightText("没找到?");
        // The brand query takes no parameters; its reply is handled by the CXCLPP case in
        // Response.
        getJsonUtil().PostJson(this, CXCLPP, null);
        tv_select_car_search.setOnClickListener(new View.OnClickListener() {
            private String toast;

            @Override
            public void onClick(View v) {
                String cbName = autoText.getText().toString();
                if (cbName != null && cbName.length() > 0) {
                    // A null carBrandList is treated as empty, so searching before brands load
                    // ends with the not-found toast.
                    for (CarBrand cb : carBrandList == null ? new ArrayList<CarBrand>() : carBrandList) {
                        // sort != null skips header rows. The first brand whose name contains the
                        // typed text wins; for example, "a" picks the first brand name containing
                        // "a".
                        if (cb.sort != null && cb.name.indexOf(cbName) != -1) {
                            carBrand = cb;
                            Bandcar bandcar = new Bandcar();//保存已选中里
                            bandcar.brandId = cb.ppId;//存放品牌id

                            Map<String, Object> map = new HashMap<>();
                            map.put("ppId", carBrand.ppId);
                            mListText.setText(carBrand.name);
                            getJsonUtil().PostJson(SelectCarSeriesActivity.this, CXCLPPCX, map);
                            mListText.setText(cb.name);
                            autoText.clearFocus();
                            mDrawer.requestFocus();
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) SelectCarSeriesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            return;
                        }
                    }
                    // Reached only when no brand matched.
                    toast = getString(R.string.not_brand);
                    if (cbName.length() < 1) {
                        toast = getString(R.string.not_check_brand);
                    }
                    UiUtils.getSingleToast(SelectCarSeriesActivity.this, toast);
                } else {
                    UiUtils.getSingleToast(SelectCarSeriesActivity.this, "请输入搜索车系");
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case CXCLPP:
                if (code.equals("1")) {
                    List<String> carBarndList = new ArrayList<>();
                    // The reply is assumed to be a list of maps, each mapping a group key to a
                    // list of brand maps holding ppName, ppIcon and ppId.
                    List<HashMap> list = (List<HashMap>) obj;
                    for (HashMap map : list) {
                        Set<Map.Entry> entries = map.entrySet();
                        Iterator iterator = entries.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry next = (Map.Entry) iterator.next();
                            ArrayList<HashMap> tempL = (ArrayList<HashMap>) map.get(next.getKey());
                            for (HashMap map1 : tempL) {
                                // Each brand becomes one "name,key,icon,id" string, which the next
                                // loop splits back on commas into four fields.
                                carBarndList.add(map1.get("ppName") + "," + next.getKey() + "," + map1.get("ppIcon")+ "," + map1.get("ppId"));
                            }
                        }
                    }
                    carBrandList = new ArrayList<>();
                    // Starting at '#' forces a header before the first brand unless its key begins
                    // with '#'. For keys A, A, B the result is header A, brand, brand, header B,
                    // brand.
                    char type = '#';
                    for (int i = 0; i < carBarndList.size(); i++) {
                        String[] carBrandInfo = carBarndList.get(i).split(",");
                        // A header is added whenever the initial differs from the previous
                        // brand's, so only consecutive brands with the same initial share a
                        // header.
                        if (type != carBrandInfo[1].charAt(0)) {
                            type = carBrandInfo[1].charAt(0);
                            CarBrand cFlag = new CarBrand();
                            cFlag.name = String.valueOf(type);
                            carBrandList.add(cFlag);
                        }
                        CarBrand carBrand = new CarBrand();
                        carBrand.sort = String.valueOf(type);
                        carBrand.name = carBrandInfo[0];
                        carBrand.icon = carBrandInfo[2];
                        carBrand.ppId = carBrandInfo[3];
                        carBrandList.add(carBrand);
                    }
                    // Only real brands (sort set) go into the suggestion names, so letter headers
                    // are never suggested.
                    List<String> temp = new ArrayList<>();
                    for (CarBrand cb : carBrandList) {
                        if (cb.sort != null) {
                            temp.add(cb.name);
                        }
                        carBrandName = new String[temp.size()];
                        for (int i = 0; i < temp.size(); i++) {
                            carBrandName[i] = temp.get(i);
                        }
// 给autoComplete指定的AutoCompleteTextView设置Adapter
                        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, carBrandName);
                        autoText.setAdapter(adapter);
                        autoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Matches by exact name against carBrandList, taking the first
                                // equal entry, and then follows the same steps as the search
                                // button.
                                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                                String name = tv.getText().toString();
                                for (CarBrand cb : carBrandList) {
                                    if (cb.name.equals(name)) {
                                        carBrand = cb;
                                        Bandcar bandcar = new Bandcar();
                                        bandcar.brandId = cb.ppId;
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ppId", carBrand.ppId);
                                        mListText.setText(carBrand.name);
                                        getJsonUtil().PostJson(SelectCarSeriesActivity.this, CXCLPPCX, map);
                                        mListText.setText(cb.name);
                                        autoText.clearFocus();
                                        mDrawer.requestFocus();
                                        //隐藏软键盘
                                        InputMethodManager imm = (InputMethodManager) SelectCarSeriesActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0,
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        return;
                                    }
                                }
                            }
                        });
                        carBrandAdapter = new CarTypeViewAdapter(carBrandList, this);
                        carTypeList.setAdapter(carBrandAdapter);
                        carTypeList.setOnItemClickListener(this);
                    }
                }
                break;
            case CXCLPPCX:
                // The series reply re-enables the search button whether it succeeds or fails.
                tv_select_car_search.setEnabled(true);
                if (code.equals("1")) {
                    List<HashMap> list = (List<HashMap>) obj;
                    simlist = new ArrayList<>();
                    for (HashMap map : list) {
                        // cxName is passed as both of the first two constructor arguments; the
                        // series click later reads its text and cxid.
                        SimpleListObject2 simpleListObject2 = new SimpleListObject2((String) map.get("cxName"), (String) map.get("cxName"), (String) map.get("cxIcon"), (String) map.get("cxId"));
                        simlist.add(simpleListObject2);
                    }
                    mMainList.setAdapter(new SimpleListAdapter(simlist, this));
                    mMainList.setOnItemClickListener(this);
                    mDrawer.openDrawer(Gravity.END);
                    // The drawer is unlocked only after it has content, so later it can also be
                    // swiped.
                    if (mDrawer.getDrawerLockMode(Gravity.END) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                } else {
                    UiUtils.getSingleToast(this, msg);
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // A list tag of "10" marks the brand list and any other tag the series list. In the brand
        // list, position indexes carBrandList, which includes header rows.
        String tag = String.valueOf(listView.getTag());
        if ("10".equals(tag)) {
            carBrand = carBrandList.get(position);
            Map<String, Object> map = new HashMap<>();
            map.put("ppId", carBrand.ppId);
            mListText.setText(carBrand.name);
            getJsonUtil().PostJson(this, CXCLPPCX, map);
        } else {
            //保存已选中的品牌对象，
            Bandcar bandcar = new Bandcar();
            // The brand fields come from carBrand, so a series click uses whichever brand was
            // selected last. The brand icon is stored as cxIcon.
            bandcar.ppId = carBrand.ppId;
            bandcar.cxIcon = carBrand.icon;
            bandcar.cxId = simlist.get(position).cxid;
            bandcar.cxName = simlist.get(position).text;
            bandcar.ppName = carBrand.name;
            // Reuses the launching intent, so its original extras go back alongside "CarBrand".
            Intent intent = getIntent();//返回数据携带intent
            Bundle b = new Bundle();
            b.putSerializable("CarBrand", bandcar);
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is looked up; -1 means the adapter has no
        // such section and the list is not moved.
        int abc = carBrandAdapter.getPositionForSection(s.charAt(0));
        if (abc != -1) {
            carTypeList.setSelection(abc);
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
}
