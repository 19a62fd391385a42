/*
 * Lists unhandled violations with count, point and fine totals, and lets the user send the checked
 * ones for handling. onResume checks the entries matching Constants.dzjcxh and stores the adapter
 * list as btnChuli's tag. onClick reads that tag and fills totlekf, totleFk and checkList from the
 * checked entries. It then disables the button and sends a self-car query. The shared handler
 * checks the reply's ljjf plus totlekf against 12, then either opens ViolationChuliActivity or
 * shows a toast, and finally dismisses the dialog and re-enables the button.
 */
package com.eltalia.ui.violation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.me.CarDrivingInfo;
import com.eltalia.logic.bean.me.data.CarDrivingInfoData;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.bean.violation.VInfo;
import com.eltalia.logic.bean.violation.ViolationQuerySelfCarInfo;
import com.eltalia.logic.bean.violation.data.Dzjc;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.logic.violation.ViolationLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.violation.SearchNoViolationActivity;
import com.eltalia.ui.violation.ViolationChuliActivity;
import com.eltalia.ui.violation.ViolationMyInfoActivity;
import com.eltalia.ui.violation.adapter.ViolationListAdapter;
import com.eltalia.util.Constants;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ViolationListCurrentFragment extends Fragment implements View.OnClickListener {

    private TextView txCount;
    private TextView txFkje;
    private TextView txWfjfs;
    public View noDataTip;

    public ListView mListView;
    private ViolationListAdapter mAdapter;
    public ProgressBar  loading;
    private CustomDialog dialog;
    private boolean flag=true;
    private CarDrivingInfoData carDrivingInfoData;

    private String share="ViolationListCurrentFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_violation_list_curr, null);
        txCount = (TextView) v.findViewById(R.id.count);
        txFkje = (TextView) v.findViewById(R.id.fkje);
        txWfjfs = (TextView) v.findViewById(R.id.wfjfs);
        noDataTip = v.findViewById(R.id.no_data_tip);
        loading = (ProgressBar) v.findViewById(R.id.loading);
        mAdapter = new ViolationListAdapter(getActivity(),new ArrayList<VDetail>(), Constants.FROM_JSZH,share);
        btnChuli = (Button) v.findViewById(R.id.btn_chuli);
        notice = (TextView) v.findViewById(R.id.notice);
        // The notice appears only when WZCL_FLAG holds wflag "0" and a non-empty wdesc. The same
        // wflag "0" keeps the handle button disabled in onResume.
        if(Constants.WZCL_FLAG.get("wflag") != null && "0".equals(Constants.WZCL_FLAG.get("wflag")) && Constants.WZCL_FLAG.get("wdesc") != null && !"".equals(Constants.WZCL_FLAG.get("wdesc"))){
            notice.setVisibility(View.VISIBLE);
            notice.setText("通知:"+Constants.WZCL_FLAG.get("wdesc"));
        }
        mListView = (ListView) v.findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter);
        btnChuli.setOnClickListener(this);
        return v;
    }

    /**
     * type picks the label sent to ViolationMyInfoActivity. "current" gives deal_not, and any
     * other value gives deal_over.
     */
    public void updateData(VInfo mVWfInfo, String type){
        mListView.setVisibility(View.VISIBLE);
        int count = 0;
        int wfjfs = 0;
        int fkje = 0;
        if (mVWfInfo != null && mVWfInfo.surveilList != null) {
            // The adapter holds the bean's own list, so the checked flags set in onResume and read
            // in onClick sit on these VDetail objects.
            mAdapter.mVDetailList = mVWfInfo.surveilList;
            mAdapter.notifyDataSetChanged();
            // Sets an empty list only when the button has no tag yet, so an existing tag from
            // onResume is kept.
            if (btnChuli.getTag() == null) btnChuli.setTag(new ArrayList<VDetail>());
            // Every entry is summed, checked or not. For example, entries with wfjfs 3 and 6 and
            // fkje 200 and 100 show count 2, points 9 and fine 300.
            for (VDetail v : mVWfInfo.surveilList) {
                count++;
                wfjfs += v.wfjfs;
                fkje += v.fkje;
            }
        }else{
            // SearchNoViolationActivity opens at most once per fragment instance, because flag
            // turns false on the first launch and nothing sets it back.
            try {
                if(flag &&  getActivity()!= null){
                    flag=!flag;
                    Intent  intent=new Intent(getActivity(),SearchNoViolationActivity.class);
                    startActivity(intent);

                }
            }catch (NullPointerException e){
            }

        }

        txCount.setText(String.valueOf(count));
        txFkje.setText(String.valueOf(fkje));
        txWfjfs.setText(String.valueOf(wfjfs));

        Activity act = getActivity();
        if (act instanceof ViolationMyInfoActivity) {
            // A zero count leaves the label bare, and a count of 3 appends "(3)".
            String countStr = ((count == 0) ? "" : "(" + count + ")");
            String dealNot =  getActivity().getString(R.string.deal_not);
            String dealOver = getActivity().getString(R.string.deal_over);
            String s = type.equals("current") ? dealNot + countStr : dealOver + countStr;
            ((ViolationMyInfoActivity) act).updateTipData(type, s);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Constants.dzjcxh is a one-shot hand-off. When it is set, the list is shown and matching
        // entries are checked, and the value is cleared afterwards so a later resume does not
        // repeat this. When it is empty, the list is hidden behind the progress bar.
        if(Constants.dzjcxh != null && !"".equals(Constants.dzjcxh)){
            loading.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            int count = 0;
            for (int i = 0; i < mAdapter.mVDetailList.size(); i++) {
                // Every entry with an equal dzjcxh is checked and counted. Entries that don't
                // match keep their current checked state.
                if (Constants.dzjcxh.equals(mAdapter.mVDetailList.get(i).dzjcxh)) {
                    mAdapter.mVDetailList.get(i).cheaked = true;
                    count++;
                }
            }
            mAdapter.notifyDataSetChanged();
            btnChuli.setTag(mAdapter.mVDetailList);
            // wflag "0" disables handling whatever matched. Otherwise the button is enabled even
            // when count is 0, and only the selected background depends on a match.
            if ("0".equals(Constants.WZCL_FLAG.get("wflag"))){
                btnChuli.setBackgroundResource(R.drawable.border_register);
                btnChuli.setEnabled(false);
            }else{
                if(count > 0)btnChuli.setBackgroundResource(R.drawable.border_login_select);
                btnChuli.setEnabled(true);
            }
            Constants.dzjcxh = null;
        }else{
            loading.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
        MobclickAgent.onPageStart("ViolationListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ViolationListFragment");
    }

    public Button btnChuli; //处理
    private TextView notice;
    /**
     * Both replies, QUERY_DRIVING_INFO and QUERY_IS_SELF_CAR, end by re-enabling the button that
     * onClick disabled. dismiss() relies on the dialog created by the method that sent the
     * request.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(msg.what == Constants.HandlerMsgId.QUERY_DRIVING_INFO) {
                carDrivingInfoData = userLogic.gson.fromJson(msg.obj.toString(),
                            CarDrivingInfoData.class);
                if (carDrivingInfoData.code.equals("1")) {

                    // The sum must stay below 12. For example, ljjf 4 with totlekf 8 reaches 12
                    // and is refused, while totlekf 7 gives 11 and opens the handling screen.
                    int ljjf=Integer.parseInt(carDrivingInfoData.result.ljjf);
                    if(totlekf+ljjf>=12){
                        Toast.makeText(getActivity(), R.string.totlekf_tip_3, Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getActivity(), ViolationChuliActivity.class);
                        // The handling screen receives the checked entries, the fine total from
                        // onClick, and the carNumber and hpzl extras taken from the host
                        // activity's intent.
                        intent.putExtra("checkList", (Serializable) checkList);
                        intent.putExtra("carNumber",getActivity().getIntent().getStringExtra("carNumber"));
                        intent.putExtra("totleFk",totleFk);
                        intent.putExtra("hpzl", getActivity().getIntent().getStringExtra("hpzl"));
                        getActivity().startActivity(intent);
                    }}else{
                        Toast.makeText(getActivity(), R.string.totlekf_tip_4, Toast.LENGTH_SHORT)
                                .show();
                    }


                dialog.dismiss();

            }else if(msg.what==Constants.HandlerMsgId.QUERY_IS_SELF_CAR){
                // This reply is read with Jackson into a generic map, so result comes back as a
                // nested map and ljjf as a String.
                Log.i("hsjkafhk",msg.obj.toString()+"");
                int ljjf=0;
                ObjectMapper mapper=new ObjectMapper();
                Map<String, Object> map=new HashMap<>();
                // If parsing fails, map stays the empty HashMap, so code is not "1" and the else
                // branch runs.
                try {
                     map=mapper.readValue(msg.obj.toString(),new TypeReference<Map<String, Object>>(){});
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if("1".equals(map.get("code"))){
                    String  jf=  (String) ((HashMap)(map.get("result"))).get("ljjf");
                     ljjf=Integer.parseInt(jf);
                    if(totlekf+ljjf>=12){
                        Toast.makeText(getActivity(), R.string.totlekf_tip_3, Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(getActivity(), ViolationChuliActivity.class);
                        intent.putExtra("checkList", (Serializable) checkList);
                        intent.putExtra("carNumber",getActivity().getIntent().getStringExtra("carNumber"));
                        intent.putExtra("totleFk",totleFk);
                        intent.putExtra("hpzl", getActivity().getIntent().getStringExtra("hpzl"));
                        getActivity().startActivity(intent);
                    }

                }else{
                    // For any code other than "1", the reply's message is shown unless it is the
                    // empty string.
                    String message=(String) map.get("message");
                    if(!"".equals(message)){
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                    }
                }

                dialog.dismiss();
            }

            btnChuli.setEnabled(true);
        }


    };
   /**
    * Both logic objects take handler, so they must be declared after it: field initialisers run in
    * textual order, and an earlier one would receive null.
    */
   private UserLogic userLogic=new UserLogic(handler);
    private ViolationLogic violationLogic = new ViolationLogic(handler);
    private String      username;
    /**
     * 处理参数设置
     */
    List<VDetail> checkList;
    /**
     * 总处理罚款
     */
    int totleFk;
    /**
     * 总计罚分；
     */
    int   totlekf;
    /**
     * The button is disabled just before the request is sent, so repeated taps do not send
     * repeated requests while one is pending.
     */
    @Override
    public void onClick(View v) {
        //处理
        //查询本地用户搜藏的驾照编号
        String jszh = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("jszh", "");
        // Handling needs a jszh saved in the "user_info" preferences. Without one, only the
        // totlekf_tip_2 toast appears and nothing is sent.
        if(jszh==null||"".equals(jszh)){
            //没有记录这条驾照编号
            Toast.makeText(getActivity(), R.string.totlekf_tip_2, Toast.LENGTH_SHORT).show();
        }else{
            // The tag is the adapter list set in onResume or the empty list set in updateData. A
            // null tag leaves checkList empty, so nothing is sent.
            List<VDetail> vDetailList = (List<VDetail>) v.getTag();
             // The totals are rebuilt on every tap, so the handler always reads the selection from
             // the latest click.
             totlekf=0;
             totleFk=0;
            checkList=new ArrayList<>();

            if (vDetailList != null) {
                for (int i = 0; i < vDetailList.size(); i++) {
                    if (vDetailList.get(i).cheaked) {
                        totlekf+= vDetailList.get(i).wfjfs;
                        totleFk+=vDetailList.get(i).fkje;
                        checkList.add(vDetailList.get(i));
                    }
                }
            }

            if (checkList.size() > 0) {
                // Above 12 is refused here. Exactly 12 passes, but the handler then refuses it,
                // since 12 plus any ljjf of 0 or more is at least 12.
                if (totlekf > 12) {
                    Toast.makeText(getActivity(), R.string.totlekf_tip_1, Toast.LENGTH_SHORT).show();
                } else {
                    //处理操作  请求对应接口参数设置
                    btnChuli.setEnabled(false);
                    qurrySelfCarAndCurrJF();

                }
            }
        }
    }

    /**
     * 查询当前记分 处理违法
     */
    private void queryCurrJFAndDealViolation(){
        username = userLogic.getUsernameByLocal(getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE));
        CarDrivingInfo carDrivingInfo=new CarDrivingInfo();
        carDrivingInfo.username=username;
        userLogic.queryDrivingInfo(carDrivingInfo);
        // The dialog is built after the request is sent. This works because handler runs on the
        // main thread's queue and cannot handle the reply until this method returns.
        dialog = new CustomDialog(getActivity(), false);
        dialog.setText(getActivity().getString(R.string.deal_waiting)).show();
    }

    /**
     * 查询本人车辆基本信息
     */
    private void qurrySelfCarAndCurrJF(){
        username = userLogic.getUsernameByLocal(getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE));
        ViolationQuerySelfCarInfo violationQuerySelfCarInfo=new ViolationQuerySelfCarInfo();
        violationQuerySelfCarInfo.username=username;
        violationQuerySelfCarInfo.dzjcxhList=new ArrayList<>();
        // One Dzjc is built per checked entry, carrying only its dzjcxh, so the query covers
        // exactly the selected violations.
        for(VDetail info:checkList){
            Dzjc dzjc=new Dzjc();
            dzjc.dzjcxh=info.dzjcxh;
            violationQuerySelfCarInfo.dzjcxhList.add(dzjc);
        }
        violationLogic.querySelfCar(violationQuerySelfCarInfo);
        dialog = new CustomDialog(getActivity(), false);
        // This dialog is the one the handler dismisses, so a second request would replace the
        // reference before the first reply arrives. The disabled button prevents that.
        dialog.setText(getActivity().getString(R.string.deal_waiting)).show();

    }
}
