/*
 * Binds three parallel inputs by position to rows of R.layout.choosecar: plate numbers, nicknames
 * and brand keys. getView reuses views through ViewHolder, writes the plate number, picks the
 * brand icon from Constants.carBarndList and shows the nickname or a default label. nickname and
 * car must hold at least as many entries as data_list, or binding a row throws.
 */
package com.eltalia.ui.carfrends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.util.Constants;

import java.util.List;

public class ChooseCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * 车牌号列表
     */
    private List<String> data_list;

    private LayoutInflater layoutInflater;
    private List<String> nickname;
    /**
     * 选择车的图标
     */
    private String[] car;

    public ChooseCarAdapter(Context context, List<String> data_list,
                            List<String> nickname, String[] car) {
        this.context = context;
        this.data_list = data_list;
        layoutInflater = LayoutInflater.from(context);
        this.nickname = nickname;
        this.car = car;
    }

    @Override
    public int getCount() {
        // 分类中信息的总的个数
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder cache;
        if (convertView == null) {
            cache = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.choosecar, null);
            cache.carimg = (ImageView) convertView
                    .findViewById(R.id.choosecar_img);
            cache.hphm = (TextView) convertView.findViewById(R.id.choosecar_hphm);
            cache.mycar = (TextView) convertView.findViewById(R.id.choosecar_mycar);
            // Both fields look up R.id.choosecar_mycar, so they hold the same TextView.
            cache.choosecar_mycar = (TextView) convertView.findViewById(R.id.choosecar_mycar);
            convertView.setTag(cache);
        } else {
            cache = (ViewHolder) convertView.getTag();
        }
        if (data_list.size() != 0 && data_list != null) {
            cache.hphm.setText(data_list.get(position));

            // Default icon, kept when car[position] is null, empty or matches no entry.
            cache.carimg.setImageResource(R.drawable.qc2);
            if (car[position] != null && !"".equals(car[position])) {
                for (int n = 0; n < Constants.carBarndList.size(); n++) {
                    // Prefix match in list order: the first entry whose text starts with the brand
                    // key wins, and the third comma-separated field of that entry is parsed as a
                    // drawable resource id; a non-numeric field throws NumberFormatException.
                    if (Constants.carBarndList.get(n).startsWith(car[position])) {
                        String icon = Constants.carBarndList.get(n).split(",")[2];
                        cache.carimg.setImageResource(Integer.parseInt(icon));
                        break;
                    }
                }
            }
            // A null or empty nickname falls back to the default label.
            if (null == nickname.get(position) || nickname.get(position).equals("")) {
                cache.choosecar_mycar.setText("我的爱车");
            } else {
                cache.choosecar_mycar.setText(nickname.get(position));
            }
        }

        return convertView;


    }


    class ViewHolder {

        ImageView carimg;
        TextView hphm;
        TextView mycar;
        TextView choosecar_mycar;


    }

}
