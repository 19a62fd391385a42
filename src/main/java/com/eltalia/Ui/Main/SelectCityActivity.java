/*
 * Shows a fixed list of city names and returns the tapped one to the caller under the "city" extra
 * with result code 201. Tapping the back icon closes the screen without a result.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.adapter.SelectCityAdapter;

public class SelectCityActivity extends JsonActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    /**
     * The adapter and onItemClick share this array, so a list position indexes it directly.
     */
    private String[] cities = {"武汉","黄石","十堰","荆州","襄樊","鄂州","荆门","孝感","黄冈","咸宁","随州","潜江","神农架林区","恩施土家族苗族自治州","天门","仙桃"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ExitUtil.getInstance().addActivity(SelectCityActivity.this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_select_city_back).setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.lv_select_city);
        SelectCityAdapter adapter = new SelectCityAdapter(this,cities);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override

    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = cities[position];
        Intent intent = new Intent();
        intent.putExtra("city",city);
        // Result code 201 is used instead of RESULT_OK, so the caller must check for 201.
        setResult(201,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any click here closes the screen.
        finish();
    }
}
