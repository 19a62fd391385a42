/*
 * Adapter for one day's 芯贝 entries. Each row shows the xbDesc text, the xbValue as a signed number
 * and a label for the xbType code, all read from that entry's map.
 */
package com.eltalia.Ui.Main.coreCurrency;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.eltalia.R;
import com.eltalia.Utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCoreCurrencyLevelInsideAdapter extends RecyclerView.Adapter {

    /**
     * The description is kept in a field that all binds share; each bind resets it to null first,
     * so one row's text cannot carry over to the next.
     */
    String jyzdesc;

    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public MyCoreCurrencyLevelInsideAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelInsideVH(LayoutInflater.from(context).inflate(R.layout.item_level_detail_inside, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelInsideVH vh = (LevelInsideVH) holder;

        JsonParser parse = new JsonParser();  //创建json解析器
        // A null or empty list binds nothing, which leaves the recycled row's old texts in place.
        if (list != null && !list.isEmpty()) {
            HashMap<String, Object> mHashMap = list.get(position);

                    jyzdesc = null;
                    // The presence of xbDesc is tested on a JSON copy of the map, but the text
                    // itself is read from the map.
                    JsonObject json = (JsonObject) parse.parse(GsonUtil.mapToJson(mHashMap));  //创建json对象
                    if (json.has("xbDesc")) {
                         jyzdesc = mHashMap.get("xbDesc").toString();
                    }

            //内容
            if (jyzdesc != null && jyzdesc.length() > 0) {

                vh.tvContent.setText(jyzdesc);
            } else {

                vh.tvContent.setText("");
            }
            //分值
            String x = mHashMap.get("xbValue").toString();
            // xbValue must parse as an int. Positive values get a plus sign: "5" shows "+5", "-3"
            // shows "-3" and "0" shows "0".
            int jyz = Integer.parseInt(x);
            if (jyz > 0) {

                vh.tvScore.setText("+" + jyz);
            } else {

                vh.tvScore.setText("" + jyz);
            }

            //类型
                   String creditstype = mHashMap.get("xbType").toString();
                    // Codes "1" to "4" map to labels; any other code leaves tvType unchanged, so a
                    // recycled row keeps its previous label.
                    switch (creditstype) {
                        case "1":
                            vh.tvType.setText("调整");
                            break;
                        case "2":
                            vh.tvType.setText("任务");
                            break;
                        case "3":
                            vh.tvType.setText("消费");
                            break;
                        case "4":
                            vh.tvType.setText("其他");
                            break;
                    }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class LevelInsideVH extends RecyclerView.ViewHolder {

        private final TextView tvType;
        private final TextView tvContent;
        private final TextView tvScore;

        public LevelInsideVH(View itemView) {
            super(itemView);

            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}
