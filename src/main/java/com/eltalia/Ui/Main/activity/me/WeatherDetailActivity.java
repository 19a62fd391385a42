/*
 * Shows the current weather and a day-by-day list fetched from DATA_URL. onCreate posts the
 * request, then initView sets up the top views and an XRecyclerView whose adapter shares dataList
 * with this activity. On a successful reply, Response shows the first entry in the top views and
 * appends the whole list to dataList. WeatherDetailAdapter skips that first entry when it builds
 * rows. weatherWhat turns the weather text into a white icon for the top image.
 */
package com.eltalia.Ui.Main.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：天气详情
 */
public class WeatherDetailActivity extends JsonActivity {
    private static final String DATA_URL = "/login/app/getWeekWeather.shtml";
    private TextView tv_time;
    private TextView tv_wendu;
    private TextView tv_weather;
    private ImageView iv_weather;
    /**
     * Shared by reference with weatherDetailAdapter; entries are added here and the adapter reads
     * them in place.
     */
    private List<HashMap<String,Object>> dataList = new ArrayList<>();
    private XRecyclerView xRecyclerView;
    private LinearLayoutManager manager;
    private WeatherDetailAdapter weatherDetailAdapter;
    private int draw;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case DATA_URL:
                // Only code "1" is handled; any other reply changes nothing on screen.
                if ("1".equals(code)) {
                    HashMap<String,Object> hashMap =(HashMap<String, Object>) obj;
                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String, Object>>) hashMap.get("list");
                    if (list!=null&&list.size()>0) {
                        // Entry 0 is the current day and fills the top views. String concatenation
                        // turns a missing key into the text null instead of throwing.
                        HashMap<String,Object> map = list.get(0);
                        String weather_text = ""+map.get("weather_text");
                        int i = weatherWhat(weather_text);
                        // Picasso loads the drawable resource id straight into the image view.
                        Picasso.with(this).load(i).into(iv_weather);
                        tv_time.setText(map.get("current_date")+" "+map.get("week"));
                        tv_wendu.setText(""+map.get("temperature"));
                        tv_weather.setText(weather_text+" "+map.get("wash_index")+"洗车");
                        // Every entry, entry 0 included, is appended, and the adapter offsets by
                        // one to hide it. Entries are added rather than replaced, so a second
                        // reply would add more rows.
                        dataList.addAll(list);
                        weatherDetailAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks an icon by testing keywords in a fixed order, and the first match wins, so hail beats
     * snow and snow beats rain: "雨夹雪" contains 雪 and gets the snow icon. A rain match leaves w at
     * its rain default, and text that matches nothing gets the sun icon.
     */
    private int weatherWhat(String weather_text) {
        int w = R.drawable.v35rain_big_white;
        if (weather_text.contains("雹")) {
            w = R.drawable.v35hail_big_white;
            draw = R.drawable.v35hail_big_white;
        } else if (weather_text.contains("雪")) {
            w = R.drawable.v35snow_big_white;
            draw = R.drawable.v35snow_big_white;
        } else if (weather_text.contains("雨") && !weather_text.contains("雪")) {
            draw = R.drawable.v35rain_big_white;
        } else if (weather_text.contains("沙") || weather_text.contains("浮尘")) {
            w = R.drawable.v35sand_big_white;
            draw = R.drawable.v35sand_big_white;
        } else if (weather_text.contains("雨") && !weather_text.contains("雪")) {
            draw = R.drawable.v35rain_big_white;

        } else if (weather_text.contains("霾")) {
            w = R.drawable.v35mai_big_white;
            draw = R.drawable.v35mai_big_white;
        } else if (weather_text.contains("雾")) {
            w = R.drawable.v35wu_big_white;
            draw = R.drawable.v35wu_big_white;
        } else if (weather_text.contains("阴")) {
            w = R.drawable.v35yin_big_white;
            draw = R.drawable.v35yin_big_white;
        } else if (weather_text.contains("多云")) {
            w = R.drawable.v35could_big_white;
            draw = R.drawable.v35could_big_white;
        } else {
            w = R.drawable.v35sun_big_white;
            draw = R.drawable.v35sun_big_white;
        }
        return w;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        PostList();

        initView();
    }
    private void PostList() {
        HashMap<String, Object> map = new HashMap<>();
        getJsonUtil().PostJson(this,DATA_URL,map);
    }


    private void initView() {
        setTitleText("天气");
        getView().setVisibility(View.GONE);
        iv_weather = (ImageView) findViewById(R.id.iv_weather);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_wendu = (TextView) findViewById(R.id.tv_wendu);
        tv_weather = (TextView) findViewById(R.id.tv_weather);
        xRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        manager = new LinearLayoutManager(this);
        weatherDetailAdapter = new WeatherDetailAdapter(this, dataList);
        // Two empty placeholder headers are stacked above the day rows.
        View header1 = LayoutInflater.from(this).inflate(R.layout.header_placeholder_null, null);
        View header2 = LayoutInflater.from(this).inflate(R.layout.header_placeholder_null, null);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(weatherDetailAdapter);
        xRecyclerView.addHeaderView(header1);
        xRecyclerView.addHeaderView(header2);
        // Pull-to-refresh is turned off; the data is requested only once, in onCreate.
        xRecyclerView.setPullRefreshEnabled(false);
    }
}
