/*
 * Builds the user's profile screen: nickname, avatar, credits, driving-licence state and two
 * vehicle slots, all read from the "user_info" shared preferences. onCreateView finds the views
 * and loads the stored key map, onResume refreshes that map and redraws avatar, vehicles and
 * licence, and onHiddenChanged also starts a credits sync whose reply comes back through the
 * Handler given to IntegralLogic. Vehicle data flows from the stored "info_json" string through
 * loadList, which normalises and pads the list, into updateDataByList, which fills each slot and
 * tags its image "1" for an empty slot or "2" for a bound car. Slot clicks read those tags in
 * onListClick to choose between the binding flow and the violation screen.
 */
package com.eltalia.ui.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.OnlineServiceActivity;
import com.eltalia.logic.bean.common.CarInfo;
import com.eltalia.logic.bean.main.CreditsData;
import com.eltalia.logic.bean.user.UserInfo;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.integral.IntegralLogic;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CarBindTipDialog;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.ui.setting.SetSelfInfoActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.util.Constants;
import com.eltalia.Utils.ImageUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends Fragment implements View.OnClickListener {
    private UserLogic userLogic;
    private TextView tvName, tvIdcard, tvNickname, tvJifeng;
    private UserInfoData userInfoData;
    /**
     * Profile values keyed touxiang, nickname, username, hdpurl, jszh and xm; seeded with empty
     * strings in initViews and then replaced by the map getDataMapByLocal returns.
     */
    private Map<String, String> map;
    /**
     * Vehicles behind the two slots. After loadList it holds at least two entries, since missing
     * slots are padded with placeholders whose wzsl is -1, and updateDataByList reads indexes 0
     * and 1 relying on that.
     */
    private List<CarInfo> list;
    private ImageView imgTouxiang;
    private View layoutBind, layoutMyDrving, myAddCar1, myAddCar2, listMyCar1,
            listMyCar2;

    ImageView carImg1, carImg2;
    TextView carName1, carName2, carNumber1, carNumber2, carDes1, carDes2, wz1, wz2, kf1, kf2, kfje1, kfje2, bxrq1, bxrq2, nsrq1, nsrq2;

    /**
     * The Handler is created with the fragment, so IntegralLogic's replies are handled on that
     * thread's looper and can touch the views directly.
     */
    @SuppressLint("HandlerLeak")
    IntegralLogic integralLogic = new IntegralLogic(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message SYNC_INTEGRAL, the credits sync result, is handled. The credits string
            // must be numeric for parseInt. It is cached as an int under "credits", which
            // onHiddenChanged reads.
            if (msg.what == Constants.HandlerMsgId.SYNC_INTEGRAL) {
                CreditsData creditsData = integralLogic.gson.fromJson(msg.obj.toString(), CreditsData.class);
                // Code "1" marks a successful sync; the getActivity check skips the update once
                // the fragment is detached, since the preferences are reached through its
                // Activity.
                if (creditsData.code.equals("1") && getActivity() != null) {
                    String currJiFen = creditsData.result.credits;
                    tvJifeng.setText(currJiFen);
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                    editor.putInt("credits", Integer.parseInt(currJiFen));
                    editor.commit();
                }
            }
        }
    });


    public static MeFragment newInstance(Activity activity) {
        return new MeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 首先加载 要展示的 view
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // userLogic must exist before initViews, which uses it to read the stored map, and before
        // any loadList call, which uses its gson.
        userLogic = new UserLogic();
        initViews(rootView);
        initCarListViews(rootView);
        return rootView;
    }


    /**
     * Rebuilds list from the stored "info_json" string, then pads it to two slots: no cars gives
     * two placeholders, one car gives that car plus one placeholder. A placeholder has wzsl and
     * wfjfs of -1, a masked plate and the my_car or dear_car label, which is how updateDataByList
     * recognises an empty slot.
     */
    public void loadList() {
        SharedPreferences preferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String json = preferences.getString("info_json", "");
        // With nothing stored the default "" makes Gson return null, which the check below turns
        // into an empty list.
        userInfoData = userLogic.gson.fromJson(json, UserInfoData.class);
        // Starts from an empty list when the stored data has no vehicles.
        if (userInfoData != null && userInfoData.result.vehList != null && userInfoData.result.vehList.size() > 0) {
            list = userInfoData.result.vehList;
        } else {
            list = new ArrayList<CarInfo>();
        }
        for (int i = 0; i < list.size(); i++) {
            // Counts are zeroed only when wzsl is null, and fkje and wfjfs are zeroed with it, so
            // such a car shows 0 everywhere and is never mistaken for a -1 placeholder.
            if (list.get(i).wzsl == null) {
                list.get(i).wzsl = 0;
                list.get(i).fkje = 0;
                list.get(i).wfjfs = 0;
            }
        }
        // For example, an account with one stored car ends with [that car labelled my_car, a
        // dear_car placeholder]; an account with none gets two placeholders and no brand-image
        // listeners from this method.
        if (list.size() == 0) {
            CarInfo carInfo1 = new CarInfo();
            carInfo1.nickname = getString(R.string.my_car);
            carInfo1.hphm = "******";
            carInfo1.wzsl = -1;
            carInfo1.wfjfs = -1;
            list.add(carInfo1);
            CarInfo carInfo2 = new CarInfo();
            carInfo2.nickname = getString(R.string.dear_car);
            carInfo2.hphm = "******";
            carInfo2.wzsl = -1;
            carInfo2.wfjfs = -1;
            list.add(carInfo2);
        } else if (list.size() == 1) {
            list.get(0).nickname = getString(R.string.my_car);
            CarInfo carInfo2 = new CarInfo();
            carInfo2.nickname = getString(R.string.dear_car);
            carInfo2.hphm = "******";
            carInfo2.wzsl = -1;
            carInfo2.wfjfs = -1;
            list.add(carInfo2);
            // Only slots holding a real car get the brand-image listener, which opens the edit
            // screen for that car.
            carImg1.setOnClickListener(this);
        } else if (list.size() == 2) {
            if (list.get(1).nickname == null) {
                list.get(1).nickname = getString(R.string.dear_car);
            }
            // When the second car carries the my_car label the two are swapped and the reordered
            // list is written back to info_json, so the same car stays in slot one on later loads.
            if (list.get(1).nickname.equals(getString(R.string.my_car))) {
                CarInfo carInfo = new CarInfo();
                carInfo = list.get(0);
                list.set(0, list.get(1));
                list.set(1, carInfo);
                userInfoData.result.vehList = list;
                json = userLogic.gson.toJson(userInfoData);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("info_json", json);
                editor.commit();
            }
            carImg1.setOnClickListener(this);
            carImg2.setOnClickListener(this);
            // In this branch slot one is always labelled my_car, whichever car ended up there.
            list.get(0).nickname = getString(R.string.my_car);
        }
    }

    // 加载 本地存储的用户 头像
    private void loadTouxiang() {
        // Order of preference is the stored base64 image, then the hdpurl address loaded as a
        // rounded bitmap, then the car_1 drawable; an empty hdpurl counts as absent just like a
        // null one.
        if (!"".equals(map.get("touxiang"))) {// 之前上传过头像
            imgTouxiang.setImageBitmap(ImageUtil.base64ToBitmap(map.get("touxiang")));
        } else {// 去加载网络头像
            if (map.get("hdpurl") == null || "".equals(map.get("hdpurl"))) {// 默认头像
                imgTouxiang.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.car_1));
            } else {
                ImageUtil.loadRoundedBitmap(getActivity(), map.get("hdpurl"), imgTouxiang, getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE));
            }
        }
    }

    // 是否展示 已绑定驾驶证信息画面 //
    public void showInfo() {
        // An empty or null jszh means no licence is bound, so the bind entry shows instead of the
        // licence card.
        if (map.get("jszh") == null || "".equals(map.get("jszh"))) {
            layoutBind.setVisibility(View.VISIBLE);
            layoutMyDrving.setVisibility(View.GONE);
        } else {
            layoutBind.setVisibility(View.GONE);
            layoutMyDrving.setVisibility(View.VISIBLE);
            tvName.setText(map.get("xm"));
            // Keeps the first six characters and everything from index 12 on, so an 18-character
            // number shows 6 characters, six asterisks and its last 6; the number needs at least
            // 12 characters for these substrings.
            tvIdcard.setText(map.get("jszh").substring(0, 6) + "******" + map.get("jszh").substring(12, map.get("jszh").length()));
        }
    }

    @Override
    public void onClick(View view) {
        // Slot layouts go through onListClick, which decides by the image tag; the brand images
        // open SetCarInfoActivity directly for the car at index 0 or 1, with mark giving that slot
        // index and carCount fixed at 3.
        switch (view.getId()) {
            case R.id.layout_car_1: {
                onListClick(R.id.layout_car_1);
            }
            break;
            case R.id.layout_car_2: {
                onListClick(R.id.layout_car_2);
            }
            break;
            case R.id.image_me_head_portrait: {//个人信息
                startActivity(new Intent(getActivity(), SetSelfInfoActivity.class));
            }
            break;
            case R.id.image_me_car_brand_1: {//绑定车辆信息
                Intent firstCarIntent = new Intent(getActivity(), SetCarInfoActivity.class);
                CarInfo carInfo = list.get(0);
                firstCarIntent.putExtra("carInfo", carInfo);
                firstCarIntent.putExtra("carCount", 3);
                firstCarIntent.putExtra("mark", 0);
                startActivity(firstCarIntent);
            }
            break;
            case R.id.image_me_car_brand_2: {
                Intent secondCarIntent = new Intent(getActivity(), SetCarInfoActivity.class);
                CarInfo carInfo2 = list.get(1);
                secondCarIntent.putExtra("carInfo", carInfo2);
                secondCarIntent.putExtra("carCount", 3);
                secondCarIntent.putExtra("mark", 1);
                startActivity(secondCarIntent);
            }
            break;
            case R.id.layout_bind_driving_license: {//绑定 我的驾驶证
                Intent intent = new Intent(getActivity(), BindDrivingLicenseActivity.class);
                intent.putExtra("username", map.get("username"));
                startActivity(intent);
            }
            break;
            case R.id.layout_my_driving_license: {//我的驾驶证
                Intent licenseIntent = new Intent(getActivity(), MyDrivingLicenseActivity.class);
                // userInfoData is the object last parsed by loadList, so it reflects the stored
                // data as of the latest onResume or reload.
                licenseIntent.putExtra("userInfoData", userInfoData);
                startActivity(licenseIntent);
            }
            break;
            case R.id.rl_secretary: {
                startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
            }
            break;
            default:
                break;
        }
    }


    /**
     * Seeds six keys with empty strings, passes the map with the user_info preferences to
     * getDataMapByLocal and keeps the map it returns; the nickname text is set once here, while
     * onResume refreshes only the map, avatar, cars and licence.
     */
    private void initViews(View rootView) {
        layoutBind = rootView.findViewById(R.id.layout_bind_driving_license);
        layoutMyDrving = rootView.findViewById(R.id.layout_my_driving_license);
        map = new HashMap<String, String>();
        map.put("touxiang", "");
        map.put("nickname", "");
        map.put("username", "");
        map.put("hdpurl", "");
        map.put("jszh", "");
        map.put("xm", "");
        map = userLogic.getDataMapByLocal(getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE), map);
        layoutBind.setOnClickListener(this);
        layoutMyDrving.setOnClickListener(this);
        tvName = (TextView) rootView.findViewById(R.id.text_me_name);
        tvIdcard = (TextView) rootView.findViewById(R.id.text_me_idcard);
        imgTouxiang = (ImageView) rootView.findViewById(R.id.image_me_head_portrait);
        tvNickname = (TextView) rootView.findViewById(R.id.text_me_user_nick);
        tvJifeng = (TextView) rootView.findViewById(R.id.text_me_integral);
        tvNickname.setText(map.get("nickname"));
        imgTouxiang.setOnClickListener(this);
        rootView.findViewById(R.id.rl_secretary).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only a successful bind reloads and redraws the slots; any other request code or
            // result leaves them as they are.
            case Constants.requestCode.BIND_CAR_NUMBER://设置 新车辆通知
                if (resultCode == Activity.RESULT_OK) {
                    loadList();
                    updateDataByList(list);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入 已显示 本画面
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible refreshes; hiding does nothing beyond the superclass call.
        if (!hidden) {
            syncIntegral();//同步 积分
            // 主界面（activity.main.MainActivity）不查询消息，消息页MsgFragment自己查询
            // Shows the cached credits at once; the sync started above updates the view again when
            // its reply arrives.
            int credits = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("credits", 0);
            tvJifeng.setText(String.valueOf(credits));
            loadList();
            updateDataByList(list);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored values so anything written to user_info while another screen was
        // open is used for the avatar and licence state.
        map = userLogic.getDataMapByLocal(getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE), map);
        loadTouxiang();//设置头像
        // loadList must run before updateDataByList, which reads list and its two slots.
        loadList();
        updateDataByList(list);
        showInfo();// 是否展示 已绑定驾驶证信息画面
        // Paired with the onPageEnd call in onPause, which uses the same page name.
        TCAgent.onPageStart(getActivity(), "MeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getActivity(), "MeFragment");
    }


    /**
     * Caches the views of both slots; suffix 1 or 2 names the slot and matches list index 0 or 1.
     * Only the slot layouts get listeners here; the brand images get theirs in loadList when a
     * real car occupies the slot.
     */
    private void initCarListViews(View v) {
        carImg1 = (ImageView) v.findViewById(R.id.image_me_car_brand_1);
        carImg2 = (ImageView) v.findViewById(R.id.image_me_car_brand_2);
        carName1 = (TextView) v.findViewById(R.id.text_me_car_1);
        carName2 = (TextView) v.findViewById(R.id.text_me_car_2);
        carNumber1 = (TextView) v.findViewById(R.id.edit_me_car_1);
        carNumber2 = (TextView) v.findViewById(R.id.edit_me_car_2);
        wz1 = (TextView) v.findViewById(R.id.edit_me_violation_1);
        wz2 = (TextView) v.findViewById(R.id.edit_me_violation_2);
        kf1 = (TextView) v.findViewById(R.id.edit_me_deduction_1);
        kf2 = (TextView) v.findViewById(R.id.edit_me_deduction_2);
        kfje1 = (TextView) v.findViewById(R.id.edit_me_forfeit_1);
        kfje2 = (TextView) v.findViewById(R.id.edit_me_forfeit_2);
        bxrq1 = (TextView) v.findViewById(R.id.edit_me_guarantee_1);
        bxrq2 = (TextView) v.findViewById(R.id.edit_me_guarantee_2);
        nsrq1 = (TextView) v.findViewById(R.id.edit_me_annual_evaluation_1);
        nsrq2 = (TextView) v.findViewById(R.id.edit_me_annual_evaluation_2);
        carDes1 = (TextView) v.findViewById(R.id.my_car_des_1);
        carDes2 = (TextView) v.findViewById(R.id.my_car_des_2);
        listMyCar1 = v.findViewById(R.id.list_my_car_1);
        listMyCar2 = v.findViewById(R.id.list_my_car_2);
        myAddCar1 = v.findViewById(R.id.my_add_car_1);
        myAddCar2 = v.findViewById(R.id.my_add_car_2);
        v.findViewById(R.id.layout_car_1).setOnClickListener(this);
        v.findViewById(R.id.layout_car_2).setOnClickListener(this);
    }


    /**
     * Depends on the tag written by updateDataByList: "1", an empty slot, shows the bind tip
     * dialog that leads to SetCarInfoActivity for a result, while any other tag opens the
     * violation screen for that slot's car.
     */
    private void onListClick(int id) {
        String operType = null;
        String nickname = null;
        int pid = 0;
        if (id == R.id.layout_car_1) {
            operType = carImg1.getTag().toString();
            nickname = carDes1.getText().toString();
            pid = 0;
        } else if (id == R.id.layout_car_2) {
            operType = carImg2.getTag().toString();
            nickname = carDes2.getText().toString();
            pid = 1;
        }
        final Intent intent = new Intent(getActivity(), SetCarInfoActivity.class);
        if ("1".equals(operType)) {
            // carCount is 1 when the empty slot carries the my_car label and 2 otherwise; for
            // example, a user with one car who taps the dear_car slot sends carCount 2.
            if (nickname.equals(getString(R.string.my_car))) {
                intent.putExtra("carCount", 1);
            } else {
                intent.putExtra("carCount", 2);
            }
            // The intent is built first but launched only from dialogClick, so the binding screen
            // opens only after the user confirms the tip.
            CarBindTipDialog bindTipDialog = new CarBindTipDialog(getActivity(),
                    new CarBindTipDialog.OnTipDialogClickListener() {
                        @Override
                        public void dialogClick() {
                            // BIND_CAR_NUMBER must match the request code handled in onActivityResult, which
                            // reloads and redraws the car slots when binding succeeds.
                            startActivityForResult(intent, Constants.requestCode.BIND_CAR_NUMBER);
                        }
                    });
            bindTipDialog.showMessageDialog();
        } else {
            Intent carIntent = new Intent(getActivity(), ViolationMyInfoActivity.class);
            // The e_A string is prepended to hphm here just as the slot display does, so the
            // violation screen receives the same plate text the user saw.
            carIntent.putExtra("hpzl", list.get(pid).hpzl);
            carIntent.putExtra("carNumber", getString(R.string.e_A) + list.get(pid).hphm);
            getActivity().startActivity(carIntent);
        }
    }


    /**
     * Fills slot one from list.get(0) and slot two from list.get(1), so a non-empty list must hold
     * at least two entries, which loadList ensures. A wzsl of -1 hides the detail view, shows the
     * add-car view with the label and tags the image "1"; any other value shows the details and
     * tags it "2".
     */
    private void updateDataByList(List<CarInfo> list) {
        if (list != null && list.size() > 0) {
            CarInfo carInfo1 = list.get(0);
            if (carInfo1.wzsl == -1) {
                listMyCar1.setVisibility(View.GONE);
                myAddCar1.setVisibility(View.VISIBLE);
                carDes1.setText(carInfo1.nickname);
                carImg1.setTag("1");
                carImg1.setImageResource(R.drawable.qc2);
            } else {
                if (carInfo1.clpp != null && !"".equals(carInfo1.clpp)) {
                    // Each carBarndList entry is a comma-separated string whose third field is
                    // parsed as a drawable resource id. The loop does not stop at a match, so when
                    // several entries start with the car's brand text the last one sets the image.
                    for (int i = 0; i < Constants.carBarndList.size(); i++) {
                        if (Constants.carBarndList.get(i).startsWith(carInfo1.clpp)) {
                            String arr[] = Constants.carBarndList.get(i).split(",");
                            String icon = arr[2];
                            carImg1.setImageResource(Integer.parseInt(icon));
                            carImg1.setBackgroundResource(R.color.transparent);
                        }
                    }
                } else {
                    carImg1.setImageResource(R.drawable.qc2);
                }
                listMyCar1.setVisibility(View.VISIBLE);
                myAddCar1.setVisibility(View.GONE);
                carImg1.setTag("2");
                carName1.setText(carInfo1.nickname);
                carNumber1.setText(getString(R.string.e_A) + carInfo1.hphm);
                wz1.setText(String.valueOf(carInfo1.wzsl));
                kf1.setText(String.valueOf(carInfo1.wfjfs));
                kfje1.setText(String.valueOf(carInfo1.fkje));
                bxrq1.setText(carInfo1.bxzzrq);
                nsrq1.setText(carInfo1.nsrq);
            }
            // Slot two follows the same rules with its own views.
            CarInfo carInfo2 = list.get(1);
            if (carInfo2.wzsl == -1) {
                listMyCar2.setVisibility(View.GONE);
                myAddCar2.setVisibility(View.VISIBLE);
                carDes2.setText(carInfo2.nickname);
                carImg2.setTag("1");
                carImg2.setImageResource(R.drawable.qc2);
            } else {
                if (carInfo2.clpp != null && !"".equals(carInfo2.clpp)) {
                    for (int i = 0; i < Constants.carBarndList.size(); i++) {
                        if (Constants.carBarndList.get(i).startsWith(carInfo2.clpp)) {
                            String arr[] = Constants.carBarndList.get(i).split(",");
                            String icon = arr[2];
                            carImg2.setImageResource(Integer.parseInt(icon));
                            carImg2.setBackgroundResource(R.color.transparent);
                        }
                    }
                } else {
                    carImg2.setImageResource(R.drawable.qc2);
                }
                listMyCar2.setVisibility(View.VISIBLE);
                myAddCar2.setVisibility(View.GONE);
                carImg2.setTag("2");
                carName2.setText(carInfo2.nickname);
                carNumber2.setText(getString(R.string.e_A) + carInfo2.hphm);
                wz2.setText(String.valueOf(carInfo2.wzsl));
                kf2.setText(String.valueOf(carInfo2.wfjfs));
                kfje2.setText(String.valueOf(carInfo2.fkje));
                bxrq2.setText(carInfo2.bxzzrq);
                nsrq2.setText(carInfo2.nsrq);
            }
        }
    }

    /**
     * 同步积分
     */
    public void syncIntegral() {
        // Sends only the stored username, so map must already be loaded by initViews; the result
        // arrives later as SYNC_INTEGRAL on the handler above, which updates tvJifeng and the
        // cached credits.
        String username = map.get("username");
        UserInfo user = new UserInfo();
        user.username = username;
        integralLogic.syncIntegral(user);
    }

}
