/*
 * Opens a single post from a "mid" id passed in the launching intent. onCreate posts a first-page
 * request for that id, and the base JsonActivity hands the reply to Response. Response either
 * copies the first returned item into extras for XinFriendDetailActivity, starts it and closes
 * itself, or shows a deleted-post toast and stays open. The url string sent in onCreate must match
 * the one tested in Response, or the reply is ignored.
 */
package com.eltalia.lichenqi_activity;

import android.content.Intent;
import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.SeekParticularsActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class XiaoMiJumpActivity extends JsonActivity {
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huaweijumpactivity);
        String mid = getIntent().getStringExtra("mid");
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the value ShareUtil stores under "userid"; the post id from the
        // intent goes in "id", and only page 1 is requested.
        map.put("userId",ShareUtil.getString(getApplicationContext(),"userid"));
        map.put("id", mid);
        map.put("pageno","1");
        // Nothing is shown here; the flow continues in Response once this url's reply arrives.
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/listUserMovement.shtml", map);

    }


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Replies for any other url are dropped, so this string must stay identical to the one
        // posted in onCreate.
        if (url.equals("/movement/app/listUserMovement.shtml")) {
            Alog.i("王五", "芯友圈头部数据");
            Alog.i("芯友圈头部数据", String.valueOf(obj));
            // obj is serialized back to JSON and parsed again so that whatever type the JSON layer
            // delivered becomes a typed XinQuanHeadBean.
            SeekParticularsActivity.XinQuanHeadBean xinQuanBean = GsonUtil.GsonToBean(GsonUtil.GsonString(obj), SeekParticularsActivity.XinQuanHeadBean.class);
            // The checks run in order (bean, list, non-empty list), so a missing bean, a missing
            // list and an empty list all fall to the deleted-post toast.
            if (xinQuanBean!=null&&xinQuanBean.getLisAppMovementDatas() != null && xinQuanBean.getLisAppMovementDatas().size() != 0) {
                SeekParticularsActivity.LisAppMovementDatas lisAppMovementDatas = xinQuanBean.getLisAppMovementDatas().get(0);
                intent = new Intent(getApplicationContext(), XinFriendDetailActivity.class);
                intent.putExtra("pics", lisAppMovementDatas.getHdpUrl());
                intent.putExtra("name", lisAppMovementDatas.getNickName());
                intent.putExtra("usertype", lisAppMovementDatas.getMomentType());
                intent.putExtra("content", lisAppMovementDatas.getContent());
                intent.putExtra("time", lisAppMovementDatas.getSendTime());
                // putStringArrayListExtra needs an ArrayList, so this cast only succeeds if
                // getFileIds returns an ArrayList at runtime.
                intent.putStringArrayListExtra("list_pics", (ArrayList<String>) lisAppMovementDatas.getFileIds());
                intent.putExtra("mid", lisAppMovementDatas.getId());
                intent.putExtra("userid", lisAppMovementDatas.getUserId());
                intent.putExtra("isCare", lisAppMovementDatas.getFavoriteFlag());
                // Position 0 matches the get(0) item whose fields fill these extras.
                intent.putExtra("position", 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing right after the start removes this blank jump screen from the back
                // stack, so Back skips it.
                finish();
            }else {
                UiUtils.getSingleToast(getApplicationContext(),"该帖子已被删除");
            }
        }
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
