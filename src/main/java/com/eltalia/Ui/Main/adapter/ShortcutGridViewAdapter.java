/*
 * Fills the home-page shortcut grid. Each position shows the image resource and the text at the
 * same index of the two arrays. Positions 0 to 3 also get a red dot whose visibility comes from
 * the locally stored red-dot data for the current userid. The text array sets the item count, so
 * the image array needs at least as many entries.
 */
package com.eltalia.Ui.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.eltalia.R;
import com.eltalia.Utils.ReadDotShar;
import com.eltalia.Utils.ShareUtil;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 首页快捷功能gridview 的适配器
 */
public class ShortcutGridViewAdapter extends BaseAdapter {
    private Context context;
    String shortcutText[];//首页快捷功能的每一项的文字描述
    int shortcutImg[];//首页快捷功能的每一项的图片

    public ShortcutGridViewAdapter(Context context, int[] shortcutImg, String[] shortcutText) {
        super();
        this.context = context;
        this.shortcutImg = shortcutImg;
        this.shortcutText = shortcutText;
    }

    @Override
    public int getCount() {
        // A null text array yields an empty grid instead of a NullPointerException.
        return null == shortcutText ? 0 : shortcutText.length;
    }

    @Override
    public Object getItem(int position) {
        return shortcutText[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutViewHolder holder = null;
        if (true) { // 每次都重新创建视图，不复用 convertView
            holder = new ShortcutViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shortcut, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.text);
            holder.red_pionts = convertView.findViewById(R.id.red_pionts); //获取小红点
            convertView.setTag(holder);

        } else {
            holder = (ShortcutViewHolder) convertView.getTag();
        }
        //获取红点数据
        LinkedTreeMap<String, Object> LOCREDMap = (LinkedTreeMap<String, Object>) ReadDotShar.getHashMapData(context,
                ShareUtil.getString(context, "userid")).get("redDot");

        // The red-dot data is read again on every getView call, as the Gson LinkedTreeMap stored
        // under "redDot". Each case looks up its own entry and shows the dot only when that
        // entry's status equals "1"; a status of "0" hides it. A missing entry or status throws
        // NullPointerException.
        switch (position) {
            case 0:
                if (((Map<String, String>) LOCREDMap.get("wzcx")).get("status").equals("1"))//违章查询(道路)
                    holder.red_pionts.setVisibility(View.VISIBLE); //显示红点
                else
                    holder.red_pionts.setVisibility(View.GONE);
                break;
            case 1:
                if (((Map<String, String>) LOCREDMap.get("jdsjk")).get("status").equals("1")) //全国他驾照
                    holder.red_pionts.setVisibility(View.VISIBLE); //显示红点
                else
                    holder.red_pionts.setVisibility(View.GONE);
                break;
            case 2:
                if (((Map<String, String>) LOCREDMap.get("wdjz")).get("status").equals("1")) //我的建账
                    holder.red_pionts.setVisibility(View.VISIBLE); //显示红点
                else
                    holder.red_pionts.setVisibility(View.GONE);
                break;
            case 3:
                if (((Map<String, String>) LOCREDMap.get("wzgfd")).get("status").equals("1")) //违章固罚单
                    holder.red_pionts.setVisibility(View.VISIBLE); //显示红点
                else
                    holder.red_pionts.setVisibility(View.GONE);
                break;
            // Positions from 4 onward keep the dot visibility set in the layout. Because the view
            // is freshly inflated on every call, no earlier row's dot state carries over.
            default:
                break;
        }

        // Picasso loads the drawable resource id for this position into the icon.
        Picasso.with(context).load(shortcutImg[position]).into(holder.iv_icon);
        holder.tv_name.setText(shortcutText[position]);
        return convertView;
    }

    public class ShortcutViewHolder {
        private ImageView iv_icon;
        private TextView tv_name;
        private View red_pionts; //小红点
    }


}
