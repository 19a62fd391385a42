/*
 * Shows the feed of posts from followed users in a vertical RecyclerView. Each onResume shows a
 * loading dialog and posts a page request with the user id. Response closes the dialog, then
 * either parses a successful reply into XinFriendListBeans and installs a new XinFriendListAdapter
 * over its list, or shows a network-error toast. Because the reload runs on every resume,
 * returning to this fragment refetches and rebuilds the list.
 */
package com.eltalia.lichenqi_activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.DialogUtils;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.adapter.XinFriendListAdapter;
import com.eltalia.bean.XinFriendListBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XinFriendCircleFragment extends BaseFragment {
    Dialog loadingDialog;
    RecyclerView recyclerView;
    XinFriendListBeans xinFriendListBean;
    List<XinFriendListBeans.LisAppMovementDatas> base_list;
    /**
     * Sent as the page number; it starts at 1.
     */
    private int pageno = 1;
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        base_list = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        // Lets RecyclerView skip re-measuring itself when adapter content changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onResume() {
        // The reload starts on every resume, not just on first display.
        getData();
        super.onResume();
    }

    private void getData() {
        // A dialog still open from an earlier resume is closed before its reference is replaced,
        // so it cannot be left showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = DialogUtils.createLoadingDialog(getContext(), "正在加载芯友圈数据,请稍后...", true);
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getContext(), "userid"));
        map.put("pageno", pageno + "");
        getJsonUtil().PostJson(getContext(), "/movement/app/followAllMovement.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Closed before checking the url, since every request opened one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (url.equals("/movement/app/followAllMovement.shtml")) {
            if (code.equals("1")) {
                Alog.i("芯友圈数据", GsonUtil.GsonString(obj));
                xinFriendListBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), XinFriendListBeans.class);
                List<XinFriendListBeans.LisAppMovementDatas> list = xinFriendListBean.getLisAppMovementDatas();
                // A fresh adapter built from each reply replaces the whole list rather than
                // appending to it.
                XinFriendListAdapter adapter = new XinFriendListAdapter(list,getContext());
                recyclerView.setAdapter(adapter);
            }else {
                UiUtils.getSingleToast(getContext(), "网络异常,请稍后重试");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xinfriendcirclefragment;
    }
}
