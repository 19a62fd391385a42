/*
 * Shows a four-cell shortcut grid, with icons taken from shortcutImg and labels from the
 * "shortcut" string array, and routes each tapped position to a screen. The driving-licence cell
 * first posts a query to "/wzcx/app/queryJszh.shtml". Response receives the reply, closes the
 * loading dialog and opens one of two licence screens depending on the returned "type".
 * SHIFOUBANGDING guards that query while it is in flight. Guests (LoginType "4") who tap the
 * decision or licence cells are sent to LoginActivity instead.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.ChattingActivity;
import com.eltalia.Ui.Main.BindDrivingLicenseActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.LoginActivity;
import com.eltalia.Ui.Main.MyDrivingLicenseActivity;
import com.eltalia.Ui.Main.adapter.ShortcutGridViewAdapter;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.Main.jds.DecisionActivity;
import com.eltalia.Ui.Main.WZCXActivity;
import com.eltalia.Ui.find.IllegalEpicenterActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShortcutFragment extends BaseFragment {
    private GridView gridView;
    private String[] shortcutText;
    private String loginTypepanduan;
    /**
     * True from the moment the licence query is posted until its reply reaches Response. While it
     * is true, further taps only show a "loading" toast and send no second request.
     */
    private boolean SHIFOUBANGDING = false;
    private String sessionId;
    private String kfid;
    private CustomDialog dialog;
    /**
     * On code "1", Response takes a reply for this chat address and opens ChattingActivity with
     * the returned session and agent id.
     */
    private static final String bxtgurl = "/bxtgChat/app/randomKf_bxtg01.shtml";
    /**
     * The order must match both the adapter's label array and the switch in the click listener: 0
     * violation query, 1 decisions, 2 driving licence, 3 violation locations.
     */
    private int[] shortcutImg = {R.drawable.car_peccancy, //违章查询
                                 R.drawable.car_decide,    //查看决定书
                                 R.drawable.car_driving,   //我的驾驶证
                                 R.drawable.car_address};  //违章地点
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gridView = (GridView) view.findViewById(R.id.short_gridView);
        shortcutText = getActivity().getResources().getStringArray(R.array.shortcut);
        // Read once, when the view is built. A later change of login state is not seen until
        // initView runs again.
        loginTypepanduan = ShareUtil.getString(getHoldingActivity(), "LoginType");
        ShortcutGridViewAdapter adapter = new ShortcutGridViewAdapter(getHoldingActivity(), shortcutImg, shortcutText);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://违章查询
                        // Positions 0 to 2 log a MobclickAgent event before navigating (1 and 2
                        // only for signed-in users). Position 3 logs none.
                        MobclickAgent.onEvent(getHoldingActivity(),"sy_search");
                        getHoldingActivity().startActivity(new Intent(getHoldingActivity(), WZCXActivity.class));
                        break;
                    case 1://查看决定书
                        if(loginTypepanduan.equals("4")){
                            Intent mIntent=new Intent(getHoldingActivity(),LoginActivity.class);
                            mIntent.putExtra("tourists","4");
                            startActivity(mIntent);
                        }else{
                            MobclickAgent.onEvent(getHoldingActivity(),"sy_decision");
                            getHoldingActivity().startActivity(new Intent(getHoldingActivity(), DecisionActivity.class));
                        }
                        break;
                    case 2://我的驾驶证
                        if(loginTypepanduan.equals("4")){
                            Intent mIntent=new Intent(getHoldingActivity(),LoginActivity.class);
                            mIntent.putExtra("tourists","4");
                            startActivity(mIntent);
                        }else{
                            if (SHIFOUBANGDING) {
                                UiUtils.getSingleToast(getHoldingActivity(), "加载中...");
                            } else {
                                MobclickAgent.onEvent(getHoldingActivity(), "me_license");
                                // The dialog is kept in a field so Response can cancel it when the
                                // reply comes back.
                                dialog = new CustomDialog(getHoldingActivity(), true);
                                dialog.setText(getString(R.string.jiazai)).show();
                                SHIFOUBANGDING = true;
                                Car mCar = new Car();
                                mCar.userid = ShareUtil.getString(getHoldingActivity(), "userid");
                                // The request carries only the user id, inside a Car object. Its
                                // reply arrives in Response with this same path as the url.
                                getJsonUtil().PostJson(getHoldingActivity(), "/wzcx/app/queryJszh.shtml", mCar);
                            }
                        }
                        break;
                    case 3://违章地点
                        getHoldingActivity().startActivity(new Intent(getHoldingActivity(), IllegalEpicenterActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case bxtgurl:
                // The reply object is read as a HashMap holding the "sessionId" and "kfid"
                // strings.
                if (code.equals("1")) {
                    sessionId = (String) ((HashMap) obj).get("sessionId");
                    kfid = (String) ((HashMap) obj).get("kfid");
                    Intent intent = new Intent(getActivity(), ChattingActivity.class);
                    intent.putExtra("SessionId", sessionId);
                    intent.putExtra("to", kfid);
                    startActivity(intent);
                }
                break;
            case "/wzcx/app/queryJszh.shtml":            //验证是否绑定驾驶证
                // Closes the dialog before checking the code, so it goes away on both success and
                // failure.
                dialog.cancel();
                if (code.equals("1")) {
                    // The flag is cleared on both branches, so the licence cell works again after
                    // any reply.
                    SHIFOUBANGDING = false;
                    // A "type" of "1" opens MyDrivingLicenseActivity; any other value opens
                    // BindDrivingLicenseActivity.
                    if("1".equals(((HashMap) obj).get("type").toString())){
                        Intent intent = new Intent(getHoldingActivity(), MyDrivingLicenseActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getHoldingActivity(), BindDrivingLicenseActivity.class);
                        startActivity(intent);
                    }
                } else {
                    SHIFOUBANGDING = false;
                    // On failure, the server's message is shown as a toast.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shortcut;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
