/*
 * Edits one saved shipping address that was passed in as a map, then posts the changed fields with
 * that address's id to the update endpoint. While the form is open, a background thread parses the
 * province, city and area data into three parallel lists. The picker opens only after the handler
 * has marked that data as loaded. A successful reply broadcasts an address refresh and closes the
 * screen.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
 * 修改地址的界面
 */

public class UpdateAddressActivity extends JsonActivity implements View.OnClickListener {
    private EditText etName;
    private EditText etNumber;
    private EditText etAddressDetail;
    private TextView tvArea;
    private ImageView ivIsChecked;
    private RelativeLayout rlSelectAddress;
    private Button btConfirm;
    private boolean isChecked;
    /**
     * The address row passed in by SelectAddressAdapter; its values prefill the form and its "id"
     * identifies the address to update.
     */
    private HashMap<String,String> map;
    /**
     * Stays set after the first parse thread starts, so repeated MSG_LOAD_DATA messages never
     * start a second parse.
     */
    private Thread thread;
    /**
     * Three parallel lists for the picker: provinces, then cities per province, then areas per
     * city. The same indexes address all three.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Written only on the main thread through MSG_LOAD_SUCCESS, after all three lists are filled.
     */
    private boolean isLoaded = false;
    private final String UPDATE_URL="/shipping/app/appUpdateShippingAddr.shtml";
    //更新UI
    private static final int MSG_LOAD_DATA = 0x0001;
    /**
     * What tells these codes apart is the order in which the handler receives them; load data
     * starts parsing, and success or failure is reported back when it ends.
     */
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    InputMethodManager inputMethodManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        ExitUtil.getInstance().addActivity(this);
        setTitleText("修改地址");
        setRightVisibity(false);
        // The intent must carry extras with a HashMap under "map"; the form cannot be filled
        // without it.
        map= (HashMap<String, String>) getIntent().getExtras().getSerializable("map");
        initView();
        // Parsing starts right after the views are set up, so a quick tap on the area row may
        // still find isLoaded false.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etNumber = (EditText) findViewById(R.id.et_phone_number);
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);
        tvArea = (TextView) findViewById(R.id.tv_area);
        ivIsChecked = (ImageView) findViewById(R.id.iv_isCkecked);
        rlSelectAddress = (RelativeLayout) findViewById(R.id.rl_select_address);
        btConfirm = (Button) findViewById(R.id.bt_confirm_save);


        etName.setText(map.get("name"));
        etNumber.setText(map.get("phone"));
        etAddressDetail.setText(map.get("address"));
        tvArea.setText(map.get("city"));
        // Only "1" counts as the default address; any other or missing value starts unchecked.
        if ("1".equals(map.get("useFlag"))){
            isChecked = true;
            ivIsChecked.setImageResource(R.drawable.checked_small);
        }else{
            isChecked = false;
            ivIsChecked.setImageResource(R.drawable.no_checked_small);
        }

        rlSelectAddress.setOnClickListener(this);
        ivIsChecked.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        // Kept so the area row's click can close the soft keyboard before the picker appears.
        inputMethodManager = (InputMethodManager)etNumber.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);

        // Keeps the detail address at 60 characters at most.
        etAddressDetail.addTextChangedListener(new TextWatcher() {
            public CharSequence temp;
            private int editStart;
            private int editEnd;


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = etAddressDetail.getSelectionStart();
                editEnd = etAddressDetail.getSelectionEnd();
                // Over 60 characters, the extra characters before the cursor are removed and the
                // cursor is put where they began. setText fires this watcher again.
                if (temp.length() > 60) {
                    UiUtils.getSingleToast(UpdateAddressActivity.this,"详细地址不能超过60个字");
                    // For example, pasting to 63 characters with the cursor at 63 gives excess 3
                    // and cutStart 60, so 60–63 is removed and the cursor returns to 60. With the
                    // cursor at 2, cutStart is clamped to 0, so 0–3 is cut, including one
                    // character after the cursor.
                    int excess = temp.length() - 60;
                    int cutStart = Math.max(0, editEnd - excess);
                    editable.delete(cutStart, cutStart + excess);
                    int tempSelection = cutStart;
                    // After the cut the length is 60, so the check in the re-entered watcher is
                    // false and nothing more is removed.
                    etAddressDetail.setText(editable);
                    etAddressDetail.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Any code other than "1", including null, is treated as failure and only shows the message.
     */
    @Override
    protected void Response(String msg, Object result, String error_code, String requestUrl) {
        switch (requestUrl){
            case UPDATE_URL:
                if ("1".equals(error_code)){
                    UiUtils.getSingleToast(this,msg);
                    Intent intent=new Intent("cn.refreshAddress.action");
                    sendBroadcast(intent);
                    finish();
                }else{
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_select_address:
                // The keyboard is closed first; then the picker opens only if the area data has
                // loaded, and otherwise a short notice appears.
                if (inputMethodManager.isActive()) {
                    inputMethodManager
                            .hideSoftInputFromWindow(etNumber.getApplicationWindowToken(), 0);
                }
                if (isLoaded){
                    ShowPickerView();
                }else{
                    Toast.makeText(this,"数据正在初始化...",Toast.LENGTH_SHORT).show();
                }
                break;
            // Only changes the local flag and icon; nothing is sent until confirm is pressed.
            case R.id.iv_isCkecked:
                if (!isChecked){
                    isChecked = true;
                    ivIsChecked.setImageResource(R.drawable.checked_small);

                }else{
                    isChecked = false;
                    ivIsChecked.setImageResource(R.drawable.no_checked_small);
                }
                break;
            case R.id.bt_confirm_save:

                if (TextUtils.isEmpty(etName.getText().toString().trim())){
                    UiUtils.getSingleToast(this,"收货人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etNumber.getText().toString().trim())){
                    UiUtils.getSingleToast(this,"联系电话不能为空");
                    return;
                }
                if (TextUtils.isEmpty(tvArea.getText().toString().trim())){
                    UiUtils.getSingleToast(this,"所在地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(etAddressDetail.getText().toString().trim())){
                    UiUtils.getSingleToast(this,"详细地址不能为空");
                    return;
                }
                // This local map hides the field of the same name, which is why the address id is
                // read through this.map below.
                HashMap<String,String>map=new HashMap<>();
                String useFlag="0";
                if (isChecked){
                    useFlag="1";
                }
                map.put("address",etAddressDetail.getText().toString().trim());
                map.put("city",tvArea.getText().toString().trim());
                map.put("name",etName.getText().toString().trim());
                map.put("phone",etNumber.getText().toString().trim());
                map.put("useFlag",useFlag);
                map.put("userid",ShareUtil.getString(this,"userid"));
                // The id comes from the passed-in row, not from the form, so the update applies to
                // the address that was opened.
                map.put("id", this.map.get("id"));
                getJsonUtil().PostJson(this,UPDATE_URL,map);
                break;
        }

    }

    /**
     * Runs on the background thread started by the handler and fills the three picker lists in
     * step, one city list and one list of area lists per province.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        // If parsing fails partway, this still returns the entries read before the error, and the
        // loop below runs on those.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表


                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // A city with a null or empty area list gets one "" entry, so picking it gives
                    // text ending in a trailing space.
                    City_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Sent even if parseData has already sent MSG_LOAD_FAILED, so the failure notice and
        // isLoaded being set can both happen.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Created as a field, on the thread that builds the activity, so messages from the parse
     * thread are handled on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                // Only sets the flag; the picker reads the lists when the area row is next tapped.
                case MSG_LOAD_SUCCESS:

                    isLoaded = true;

                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(UpdateAddressActivity.this, "解析地区信息失败", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
    /**
     * Parses the text as a JSON array and maps each object to a JsonBean with Gson, in order.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析


        ArrayList<JsonBean> detail = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is printed and the failure is reported on the handler's thread.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    /**
     * Builds a new three-level picker on every call from the loaded lists.
     */
    private void ShowPickerView() {// 弹出选择器

        // The three selected indexes look up the same positions in the parallel lists; for example
        // 2, 0, 5 gives province 2's text, its city 0 and that city's area 5, joined by single
        // spaces.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + " " + options2Items.get(options1).get(options2)
                        + " " + options3Items.get(options1).get(options2).get(options3);
                // Only the shown area text changes; it is read back from tvArea when the form is
                // saved.
                tvArea.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setTitleColor(Color.BLUE)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }
}
