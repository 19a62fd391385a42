/*
 * Binds saved-post rows into the item_xin_collection layout, loading the avatar and picture with
 * Picasso and showing the creation time and title. The constructor fills isCheck and visiblecheck
 * for the list size it is given, visible or gone according to isMulChoice. That field is private
 * and only read in this class, so it keeps its default false: every entry gets View.GONE and the
 * row click changes nothing. Inside XinCollectionActivity the simple name XinCollectionAdapter
 * refers to that activity's inner class, which shadows this one.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.DateParserUtil;
import com.eltalia.Utils.View.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class XinCollectionAdapter extends RecyclerView.Adapter {

    private List<HashMap<String, Object>> dataList;
    private LayoutInflater inflater = null;
    private HashMap<Integer, View> mView;
    private Context context;
    private boolean isMulChoice;
    public HashMap<Integer, Integer> visiblecheck;
    public HashMap<Integer, Boolean> isCheck;

    /**
     * Unlike the activity's inner adapter, this one takes no count label and touches no selection
     * list; the maps are built once, from the list size at construction.
     */
    public XinCollectionAdapter(Context context, List<HashMap<String, Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.mView = new HashMap<Integer, View>();
        visiblecheck = new HashMap<Integer, Integer>();
        isCheck = new HashMap<Integer, Boolean>();
        if (isMulChoice) {
            for (int i = 0; i < dataList.size(); i++) {
                isCheck.put(i, false);
                visiblecheck.put(i, View.VISIBLE);
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                isCheck.put(i, false);
                visiblecheck.put(i, View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XINVH(LayoutInflater.from(context).inflate(R.layout.item_xin_collection, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final XINVH vh = (XINVH) holder;
        // This bind sets neither the checkbox state nor its visibility, so the maps filled in the
        // constructor are not read here.
        HashMap<String, Object> map = dataList.get(position);
        if (map.get("yhm") != null && map.get("yhm").toString().length() > 0) {
            vh.tvUserName.setText("" + map.get("yhm"));
        } else {
            vh.tvUserName.setText("");
        }
        if (map.get("yhtx") != null && map.get("yhtx").toString().length() > 0) {
            Log.i("img_load_faile", "    走了if1   ");
            // Picasso shows the loading drawable while fetching and the failure drawable if the
            // fetch fails; the avatar path is appended to a fixed image host.
            Picasso.with(context).load("http://img.example:8888/" + map.get("yhtx")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
        } else {
            Log.i("img_load_faile", "    走了else1   ");
            // With no avatar path the failure drawable is loaded directly, which also replaces a
            // recycled row's old image.
            Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.circleImageView);
        }
        // Any sfsc other than "2" shows the post picture; a missing key becomes "null" through
        // String.valueOf and so also shows it.
        if (!"2".equals(String.valueOf(map.get("sfsc")))) {
            Log.i("img_load_faile", "    走了if2   ");
            if (map.get("xct") != null && map.get("xct").toString().length() > 0) {
                Picasso.with(context).load("http://img.example:8888/" + map.get("xct")).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
            } else {
                Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
            }
        } else {
            Log.i("img_load_faile", "    走了else2   ");
            // A post marked "2" shows the failure drawable in place of its picture, and its title
            // is replaced with a fixed notice below.
            Picasso.with(context).load(R.drawable.img_load_faile).placeholder(R.drawable.img_load_loading).error(R.drawable.img_load_faile).into(vh.ivPicture);
        }
        if (map.get("cjsj") != null && map.get("cjsj").toString().length() > 0) {
            // The cast assumes cjsj arrives as a String; DateParserUtil turns it into the
            // displayed time text.
            String cjsj = (String) map.get("cjsj");
            String resultTime = DateParserUtil.parser(cjsj);
            vh.tvTime.setText(resultTime);
        } else {
            vh.tvTime.setText("");
        }
        if (!TextUtils.isEmpty(String.valueOf(map.get("sfsc"))) && String.valueOf(map.get("sfsc")).equals("2")) {
            vh.tvContent.setText("抱歉，该帖已经被删除");
        } else {
            if (map.get("ztbt") != null && map.get("ztbt").toString().length() > 0) {
                vh.tvContent.setText("" + map.get("ztbt"));
            } else {
                vh.tvContent.setText("");
            }
        }
        // With isMulChoice false the handler does nothing; when true it only unchecks an already
        // checked box.
        vh.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMulChoice) {
                    if (vh.cb.isChecked()) {
                        vh.cb.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private class XINVH extends RecyclerView.ViewHolder {
        private final CircleImageView circleImageView;
        private final TextView tvUserName;
        private final ImageView ivPicture;
        private final TextView tvTime;
        private final TextView tvContent;
        private final LinearLayout llItem;
        private final CheckBox cb;

        public XINVH(View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.check);
            circleImageView = itemView.findViewById(R.id.circleImageView);
            tvUserName = itemView.findViewById(R.id.tv_username);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            llItem = itemView.findViewById(R.id.ll_item);
        }
    }
}
