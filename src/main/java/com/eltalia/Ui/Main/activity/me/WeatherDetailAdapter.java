/*
 * Binds day-by-day weather rows for a RecyclerView from a list of maps it shares with its caller.
 * Entry 0 of that list is never shown, so getItemCount reports one fewer row and onBindViewHolder
 * reads entry position + 1. Each row shows a label, the weather text, the temperature, the xiche
 * value and an icon picked by weatherWhat.
 */
package com.eltalia.Ui.Main.activity.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class WeatherDetailAdapter extends RecyclerView.Adapter {
    /**
     * Keeps the caller's list itself, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<HashMap<String,Object>> dataList;
    private Context context;
    private int draw;

    public WeatherDetailAdapter(Context context, List<HashMap<String,Object>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, the row is not attached here; RecyclerView adds it when it
        // lays out.
        return new WeatherDetailVH(LayoutInflater.from(context).inflate(R.layout.item_weather_detail,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherDetailVH vh = (WeatherDetailVH) holder;
        // Row 0 reads entry 1. Example: with 7 entries getItemCount gives 6, and rows 0 to 5 read
        // entries 1 to 6.
        HashMap<String, Object> map = dataList.get(position+1);
        String weather = ""+map.get("weather");
        // The first shown row is labelled 明天 instead of its week value; every other field is bound
        // the same way in both branches.
        if (position==0){
            vh.tv_time.setText("明天");
            vh.tv_weather.setText(weather);
            vh.tv_wendu.setText(""+map.get("temperature"));
            vh.tv_clean_car.setText(""+map.get("xiche"));
            int i = weatherWhat(weather);
            Picasso.with(context).load(i).into(vh.iv_weather);
        }else {
            vh.tv_time.setText("" + map.get("week"));
            vh.tv_weather.setText(weather);
            vh.tv_wendu.setText("" + map.get("temperature"));
            vh.tv_clean_car.setText("" + map.get("xiche"));
            int i = weatherWhat(weather);
            Picasso.with(context).load(i).into(vh.iv_weather);
        }
    }

    /**
     * A null or empty list gives zero rows, so size() - 1 never goes negative.
     */
    @Override
    public int getItemCount() {
        // 第一条为当天天气，不在列表中显示
        return (dataList==null||dataList.isEmpty())?0:dataList.size()-1;
    }

    /**
     * Holds the five views, found once per row, so binding does not search the layout again.
     */
    private class WeatherDetailVH extends RecyclerView.ViewHolder {
        private final TextView tv_time;
        private final TextView tv_wendu;
        private final TextView tv_weather;
        private final ImageView iv_weather;
        private final TextView tv_clean_car;

        public WeatherDetailVH(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_weather = (ImageView) itemView.findViewById(R.id.iv_weather);
            tv_weather = (TextView) itemView.findViewById(R.id.tv_weather);
            tv_wendu = (TextView) itemView.findViewById(R.id.tv_wendu);
            tv_clean_car = (TextView) itemView.findViewById(R.id.tv_clean_car);
        }
    }

    /**
     * Uses the same keyword order as the activity's icon picker but returns the non-white
     * drawables. The first match wins, so "雨夹雪" gets the snow icon and text that matches nothing
     * gets the sun icon.
     */
    public int weatherWhat(String weather_text) {
        int w = R.drawable.v35rain;
        if (weather_text.contains("雹")) {
            w = R.drawable.v35hail;
            draw = R.drawable.v35hail;
        } else if (weather_text.contains("雪")) {
            w = R.drawable.v35snow;
            draw = R.drawable.v35snow;
        } else if (weather_text.contains("雨") && !weather_text.contains("雪")) {
            draw = R.drawable.v35rain;
        } else if (weather_text.contains("沙") || weather_text.contains("浮尘")) {
            w = R.drawable.v35sand;
            draw = R.drawable.v35sand;
        } else if (weather_text.contains("雨") && !weather_text.contains("雪")) {
            draw = R.drawable.v35rain;

        } else if (weather_text.contains("霾")) {
            w = R.drawable.v35mai;
            draw = R.drawable.v35mai;
        } else if (weather_text.contains("雾")) {
            w = R.drawable.v35wu;
            draw = R.drawable.v35wu;
        } else if (weather_text.contains("阴")) {
            w = R.drawable.v35yin;
            draw = R.drawable.v35yin;
        } else if (weather_text.contains("多云")) {
            w = R.drawable.v35could;
            draw = R.drawable.v35could;
        } else {
            w = R.drawable.v35sun;
            draw = R.drawable.v35sun;
        }
        return w;
    }
}
