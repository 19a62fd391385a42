/*
 * Shows one lawyer's details. The lawyer id arrives in the intent, and PostList posts it to the
 * query endpoint through JsonActivity's JSON helper. Response then fills the photo, nickname, work
 * years, address and call controls from the returned map. The map's "list" entries are copied into
 * gridList, which GridAdapter renders as a grid of pictures with names. initView binds the views
 * and the adapter that Response writes to.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.View.CircleImageView;
import com.eltalia.Utils.View.OLGridView.OnlineGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LawyerInfoActivity extends JsonActivity{

    private String lawyerId;
    /**
     * A compile-time constant, so it can serve as a case label in Response, where the url argument
     * identifies which reply arrived.
     */
    private static final String LAWYER_URL = "/lawyerBasic/app/queryLawyer.shtml";
    private TextView call_tv6,tv_lawyer_nick,tv_workYear,tv_lvsuo;
    private ImageView call_iv1;
    private CircleImageView profile_image;
    //在线列表
    private OnlineGridView online_gv;
    private GridAdapter gridAdapter;
    private List<HashMap<String, Object>> gridList = new ArrayList<HashMap<String, Object>>();
    @Override
    protected void handleIntent(Intent intent) {
        // Reads the lawyer id from the launching intent; lawyerId stays null when the "lawyerId"
        // extra is absent.
        lawyerId = intent.getStringExtra("lawyerId");
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Dispatches on the url argument; replies for any other URL are ignored.
        switch (url)
        {
            case LAWYER_URL:
                // Code "1" means success; any other code shows the server's msg in a toast.
                if("1".equals(code))
                {
                    HashMap<String ,Object> map = (HashMap<String ,Object>) obj;

                    // The photo path from the map is appended to the media host; Picasso shows a
                    // loading drawable while loading and an error drawable on failure.
                    Picasso.with(LawyerInfoActivity.this).load("http://media.example:8888/" + map.get("photo"))
                            .placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(profile_image);
                    tv_lawyer_nick.setText(""+map.get("user_nick_name"));
                    // Concatenation turns the value into text, so Integer 1 and "1" both match. A
                    // missing key gives "null", which leaves both call views unchanged.
                    switch (""+(map.get("is_valid")))
                    {
                        case "0":
                            call_iv1.setVisibility(View.GONE);
                            call_tv6.setVisibility(View.GONE);
                            break;
                        case "1":
                            call_iv1.setVisibility(View.VISIBLE);
                            call_tv6.setVisibility(View.VISIBLE);
                            break;
                    }
                    // For example, a work_year of 5 shows as "5年".
                    tv_workYear.setText(map.get("work_year")+"年");
                    tv_lvsuo.setText(""+map.get("address"));
                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)map.get("list");
                    // Clearing before addAll replaces the grid content instead of appending to it;
                    // notifyDataSetChanged then redraws the grid.
                    gridList.clear();
                    gridList.addAll(list);
                    gridAdapter.notifyDataSetChanged();
                }
                else {
                    UiUtils.getSingleToast(LawyerInfoActivity.this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No fragment is hosted on this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_info);
        // Response writes to the view fields and gridAdapter, which initView assigns.
        PostList();
        initView();
    }

    private void initView() {
        setTitleText("律师详情");

        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        tv_lawyer_nick = (TextView) findViewById(R.id.tv_lawyer_nick);
        call_iv1 = (ImageView) findViewById(R.id.call_iv1);
        call_tv6 = (TextView) findViewById(R.id.call_tv6);
        tv_workYear = (TextView) findViewById(R.id.tv_workYear);
        tv_lvsuo = (TextView) findViewById(R.id.tv_lvsuo);
        online_gv = (OnlineGridView) findViewById(R.id.online_gv);

        gridAdapter = new GridAdapter(this);
        online_gv.setAdapter(gridAdapter);

    }

    //查询律师详情
    private void PostList() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Sent under the key "lawerId", which differs from the intent extra name.
        map.put("lawerId",lawyerId);
        getJsonUtil().PostJson(LawyerInfoActivity.this,LAWYER_URL,map);
    }
    private class GridAdapter extends BaseAdapter {
        private Context context;
        public GridAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return gridList == null ? 0 : gridList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the map, so callers that need the data must index
            // gridList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GridHolder mVh;
            // Both "picture" and "name" are cast to String from the row's map.
            String picture = (String) gridList.get(position).get("picture");
            String name = (String) gridList.get(position).get("name");
            // View holder pattern: new rows inflate online_gv_item and cache their two views in
            // the tag, while recycled rows reuse the tag; text and image are set again for every
            // position.
            if (convertView == null) {
                mVh = new GridHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.online_gv_item, null);
                mVh.online_gv_tv = (TextView) convertView.findViewById(R.id.online_gv_tv);
                mVh.online_gv_iv = (ImageView) convertView.findViewById(R.id.online_gv_iv);
                convertView.setTag(mVh);
            }else {
                mVh = (GridHolder) convertView.getTag();
            }
            mVh.online_gv_tv.setText(name);
            // The picture path is appended to the same media host as the profile photo, with no
            // placeholder or error drawable.
            Picasso.with(context).load("http://media.example:8888/" + picture).into(mVh.online_gv_iv);

            return convertView;
        }
        private class GridHolder {
            TextView online_gv_tv;
            ImageView online_gv_iv;
        }
    }

}
