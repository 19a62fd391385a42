/*
 * Requests one page of comments for the "mid" extra by posting userId, mId and pageno to the
 * comment list endpoint through the base class's JSON helper. The shared Response callback checks
 * the request path, parses a success payload into XinFriendDetailBean, and shows the server
 * message as a toast for any other code.
 */
package com.eltalia.lichenqi_activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.bean.XinFriendDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreCommentListActivity extends JsonActivity {
    XRecyclerView recyclerView;
    String mid;
    /**
     * Starts at 1 and is sent as a decimal string with each request.
     */
    int pageno = 1;
    List<XinFriendDetailBean.ListAppMovementCommentDatas> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zan_list);
        setTitleText("评论列表");
        // The id of the item whose comments are fetched; sent as "mId".
        mid = getIntent().getStringExtra("mid");
        getData();
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("mId", mid);
        // pageno + "" turns the int into text, so the first request sends "1".
        map.put("pageno", pageno + "");
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listMovementComment.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Response receives every request made through the base class, so the path is compared
        // with the same string getData posts to.
        if (url.equals("/movement/app/listMovementComment.shtml")) {
            // Only code "1" is treated as success; any other code goes to the toast branch.
            if (code.equals("1")) {
                // The payload object is serialised back to JSON text and then parsed into the bean
                // class.
                String str = GsonUtil.GsonString(obj);
                Alog.i("详情数据", str);
                XinFriendDetailBean xfdb = GsonUtil.GsonToBean(str, XinFriendDetailBean.class);
                xfdb.getListAppMovementCommentDatas();
            } else {
                // Shows the message returned with the failing response.
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }
    }
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
