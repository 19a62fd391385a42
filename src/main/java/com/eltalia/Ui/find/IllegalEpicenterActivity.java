/*
 * Shows four violation categories as an icon grid and routes taps to the next screens. MyAdapter
 * reads the parallel icons and functions arrays by position, so both must keep the same length and
 * order. Tapping a cell opens AddressSelectActivity with a two-digit wzlxdm code derived from the
 * position, and the search icon opens IllegalEpicenterSearchActivity.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.squareup.picasso.Picasso;

/**
 * 违章高发地的首页
 */

public class IllegalEpicenterActivity extends JsonActivity {

    private GridView gridView;
    private MyAdapter myAdapter;
    /**
     * Parallel to functions: icons[i] is drawn above or beside functions[i] in the same cell.
     */
    private int[] icons = {R.drawable.icon_find_car_one, R.drawable.icon_find_car_three,
            R.drawable.icon_find_car_four, R.drawable.icon_find_no_person};
    private String[] functions = {"违法停车", "闯红灯违法", "占用公交专用道", "不让行人"};
    private String WZGFDURL = "/wzgfd/app/findQyOrSortRoad.shtml";

    @Override
    protected void Response(String TAG, Object response, String state, String errorCode) {

    }

    //获取第一个fragment
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illegal_picenter);
        initView();
    }

    private void initView() {
        setTitleText("违章高发地");
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setImageResource(R.mipmap.weizhangsearch);
        getSearchView().setVisibility(View.VISIBLE);
        getSearchView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IllegalEpicenterActivity.this, IllegalEpicenterSearchActivity.class);
                startActivity(intent);
            }
        });
        gridView = (GridView) findViewById(R.id.gridView);
        myAdapter = new MyAdapter(this);
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IllegalEpicenterActivity.this, AddressSelectActivity.class);
                // Position maps to the extra as 0 to "01", 1 to "03", 2 to "04" and 3 to "05";
                // only position 0 adds 1, so "02" is never sent. The grid has exactly four cells,
                // so no other position occurs.
                switch (position) {
                    case 0:
                        intent.putExtra("wzlxdm", "0" + (position + 1));
                        break;
                    case 1:
                        intent.putExtra("wzlxdm", "0" + (position + 2));
                        break;
                    case 2:
                        intent.putExtra("wzlxdm", "0" + (position + 2));
                        break;
                    case 3:
                        intent.putExtra("wzlxdm", "0" + (position + 2));
                        break;
                }
                startActivity(intent);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count follows functions while getView also indexes icons, so icons must be at
            // least as long.
            return functions == null ? 0 : functions.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            // Views are inflated once and reused; the holder kept in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new MyViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_illegal_epicenter_new, null);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_module = (TextView) convertView.findViewById(R.id.tv_module);
                viewHolder.line_right = convertView.findViewById(R.id.line_right);
                viewHolder.line_left = convertView.findViewById(R.id.line_left);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            // Both divider visibilities are set on every bind because a recycled view keeps the
            // previous position's state. Even positions, 0 included, show only the right line and
            // odd ones only the left: 0 and 2 right, 1 and 3 left.
            if (position == 0) {
                viewHolder.line_left.setVisibility(View.GONE);
                viewHolder.line_right.setVisibility(View.VISIBLE);
            } else {
                if (position % 2 == 1) {
                    Log.i("MyViewHolder", "   奇数   " + position);
                    viewHolder.line_left.setVisibility(View.VISIBLE);
                    viewHolder.line_right.setVisibility(View.GONE);
                }
                if (position % 2 == 0) {
                    Log.i("MyViewHolder", "   偶数   " + position);
                    viewHolder.line_left.setVisibility(View.GONE);
                    viewHolder.line_right.setVisibility(View.VISIBLE);
                }
            }
            // Picasso loads the drawable resource for this position into the recycled image view.
            Picasso.with(context).load(icons[position]).into(viewHolder.iv_icon);
            viewHolder.tv_module.setText(functions[position]);
            return convertView;
        }

        private class MyViewHolder {
            private ImageView iv_icon;
            private TextView tv_module;
            private View line_right;
            private View line_left;
        }
    }
}
