/*
 * Collects a recipient name, phone, region and detailed address, checks them on save, and posts
 * them as a form map to the add-address endpoint. The province, city and district lists for the
 * region picker are parsed from an asset on a background thread and handed back to the main
 * thread, which then sets isLoaded. Until that happens, tapping the region row only shows a toast.
 * Response routes by request path, always toasts the server message, and on code "1" broadcasts
 * the refresh action and closes the screen.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 新增收货地址的界面，与修改地址界面填写方式相同，保存成功后通知地址列表刷新
 */
public class AddAddressActivity extends JsonActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etNumber;
    private EditText etAddressDetail;
    private TextView tvArea;
    private ImageView ivIsChecked;
    private RelativeLayout rlSelectAddress;
    private Button btConfirm;
    /**
     * Default-address flag; it starts false and is flipped only by tapping the check icon, then
     * sent as useFlag.
     */
    private boolean isChecked;
    /**
     * 省、市、区三级选项，下标一一对应
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Cities per province: options2Items.get(p) holds the city names of options1Items.get(p), in
     * the same order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Districts per city: options3Items.get(p).get(c) lists the districts of city c in province p,
     * and it is never empty.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Set to true on the main thread only after all three option lists have been replaced, so the
     * picker never opens on half-built data.
     */
    private boolean isLoaded = false;
    /**
     * Used both as the request path for PostJson and as the case label that Response switches on,
     * so the two must stay identical.
     */
    private final String ADD_URL = "/shipping/app/appAddShippingAddr.shtml";
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        // Registers this screen with the global ExitUtil so a global exit can close it.
        ExitUtil.getInstance().addActivity(this);
        setTitleText("新增地址");
        setRightVisibity(false);
        initView();
        // 在子线程解析省市区数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        }).start();
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_phone_number);
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        tvArea = (TextView) findViewById(R.id.tv_area);
        ivIsChecked = (ImageView) findViewById(R.id.iv_isCkecked);
        rlSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address);
        btConfirm = (Button) findViewById(R.id.bt_confirm_save);
        ivIsChecked.setImageResource(R.drawable.no_checked_small);
        rlSelectAddress.setOnClickListener(this);
        ivIsChecked.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        inputMethodManager = (InputMethodManager) etNumber.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select_address:
                // Hides the soft keyboard before the picker opens, so that it does not cover the
                // wheels.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(etNumber.getApplicationWindowToken(), 0);
                }
                // Before loading finishes the option lists are empty, so the picker is not shown.
                if (isLoaded) {
                    ShowPickerView();
                } else {
                    Toast.makeText(this, "数据正在初始化...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_isCkecked:
                isChecked = !isChecked;
                ivIsChecked.setImageResource(isChecked ? R.drawable.checked_small : R.drawable.no_checked_small);
                break;
            case R.id.bt_confirm_save:
                // The checks run in screen order and the first failure toasts and stops the save,
                // so at most one message appears per tap.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "收货人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "联系电话不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvArea.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "所在地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etAddressDetail.getText().toString().trim())) {
                    UiUtils.getSingleToast(this, "详细地址不能为空");
                    return;
                }
                // The limit applies to the trimmed text and counts Java chars; for example, 61
                // characters with surrounding spaces still passes if trimming brings it to 60.
                if (etAddressDetail.getText().toString().trim().length() > 60) {
                    UiUtils.getSingleToast(this, "详细地址不能超过60个字");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("address", etAddressDetail.getText().toString().trim());
                // The region is sent as the picker's text exactly as shown, with provinces, cities
                // and districts separated by spaces.
                map.put("city", tvArea.getText().toString().trim());
                map.put("name", etName.getText().toString().trim());
                map.put("phone", etNumber.getText().toString().trim());
                map.put("useFlag", isChecked ? "1" : "0");
                // The user id comes from shared preferences saved elsewhere at login.
                map.put("userid", ShareUtil.getString(this, "userid"));
                getJsonUtil().PostJson(this, ADD_URL, map);
                break;
        }
    }

    @Override
    protected void Response(String msg, Object result, String error_code, String requestUrl) {
        // Only the add-address request is handled here, and any other request path is ignored.
        switch (requestUrl) {
            case ADD_URL:
                UiUtils.getSingleToast(this, msg);
                // The server message is toasted whatever the outcome, and only code "1" counts as
                // success.
                if ("1".equals(error_code)) {
                    // 通知地址列表刷新
                    sendBroadcast(new Intent("cn.refreshAddress.action"));
                    finish();
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // This screen hosts no fragment.
        return null;
    }

    /**
     * 在子线程解析assets里的province.json，完成后回到主线程标记可用
     */
    private void initJsonData() {
        // If the asset cannot be read, this returns an empty string, the JSONArray constructor
        // throws, and the catch leaves the province list empty.
        String jsonData = new GetJsonDataUtil().getJson(this, "province.json");
        ArrayList<JsonBean> jsonBean = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is re-serialised and mapped onto JsonBean by Gson. An exception
                // partway through keeps the provinces parsed before it.
                jsonBean.add(gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lists are built into locals and swapped into the fields on the UI thread, so the
        // fields are never seen half-filled.
        final ArrayList<ArrayList<String>> cities = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                cityList.add(jsonBean.get(i).getCityList().get(c).getName());
                ArrayList<String> cityAreaList = new ArrayList<>();
                // A city with a null or empty district list gets one "" entry, so the third wheel
                // still has an item. Selecting it yields text such as "Province City " with a
                // trailing space, which the save step trims.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    cityAreaList.add("");
                } else {
                    cityAreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                provinceAreaList.add(cityAreaList);
            }
            cities.add(cityList);
            areas.add(provinceAreaList);
        }
        final ArrayList<JsonBean> provinces = jsonBean;
        // Assigning the fields and the flag on the main thread keeps them in step with onClick,
        // which reads them there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                options1Items = provinces;
                options2Items = cities;
                options3Items = areas;
                // Set last so that the picker can only open once all three lists have been
                // assigned.
                isLoaded = true;
            }
        });
    }

    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three selected indexes index into the parallel lists. For example, options
                // (2, 0, 3) join province 2, its city 0 and that city's district 3 with single
                // spaces.
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2)
                        + " " + options3Items.get(options1).get(options2).get(options3);
                tvArea.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setTitleColor(Color.BLUE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must stay index-aligned, as built in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
}
