/*
 * Binds a list of maps, one per decision record, into rows that show the fine, the late fee, the
 * decision number and the plate, with an optional coloured status. The caller supplies the rows
 * and a status flag at construction. A flag of "0" hides the status view in every row; any other
 * value shows each row's cljg text, green when it contains 成功 or 处理中 and orange otherwise. Rows
 * are recycled through a ViewCache kept in each view's tag.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.Utils.View.StringUtils;

import java.util.List;
import java.util.Map;

public class PayDetailRecordAdapter extends BaseAdapter {


        private Context context;
        private List<Map> list;
        private LayoutInflater inflater;
        private StringFormatUtil spanStr;
        private String wholeStr;
        /**
         * Must be non-null, since getView calls equals on it for every row.
         */
        private String statue;

        public PayDetailRecordAdapter(Context context, List<Map> list, String wholeStr, StringFormatUtil spanStr,String statue) {
            this.context = context;
            this.list = list;
            this.wholeStr = wholeStr;
            // The wholeStr and spanStr given here are overwritten by each getView call.
            this.spanStr = spanStr;
            this.statue=statue;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // list must be non-null; getView reads every row map by key.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache=null;
            Resources resriurce=context.getResources();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.decision_detail_item, null);
                viewCache=new ViewCache();
                viewCache.fakuan=convertView.findViewById(R.id.vio_tv1);
                viewCache.zhinajin=convertView.findViewById(R.id.vio_tv2);
                viewCache.jdsh=convertView.findViewById(R.id.vio_tv3);
                viewCache.hphm=convertView.findViewById(R.id.vio_tv4);
                viewCache.zhuangtai=convertView.findViewById(R.id.zhuangtai);
                convertView.setTag(viewCache);
            } else {
                viewCache=(ViewCache) convertView.getTag();
            }




            // e.g. fkje 200 gives 罚款 200 元, with "200" passed separately for the orange8 styling.
            wholeStr = "罚款 " + list.get(position).get("fkje") + " 元";
            spanStr = new StringFormatUtil(context, wholeStr, "" + list.get(position).get("fkje"), R.color.orange8).fillColor();
            viewCache.fakuan.setText(spanStr.getResult());
            wholeStr = "滞纳金 " + list.get(position).get("znj") + " 元";
            spanStr = new StringFormatUtil(context, wholeStr, "" + list.get(position).get("znj"), R.color.orange8).fillColor();
            viewCache.zhinajin.setText(spanStr.getResult());
            viewCache.jdsh.setText("决定书号：" + list.get(position).get("jdsbh"));
            viewCache.hphm.setText("车牌号码：" + list.get(position).get("hphm"));
            if (statue.equals("0")) {
                viewCache.zhuangtai.setVisibility(View.GONE);
            } else {
                viewCache.zhuangtai.setVisibility(View.VISIBLE);
                // Concatenation turns a missing cljg into the text "null" instead of null.
                String tempstatus = list.get(position).get("cljg") + "";
                viewCache.zhuangtai.setText(StringUtils.isValid(tempstatus) ? tempstatus : "");
                if (tempstatus.contains("成功") || tempstatus.contains("处理中"))
                    viewCache.zhuangtai.setTextColor(resriurce.getColor(R.color.green));
                else
                    viewCache.zhuangtai.setTextColor(resriurce.getColor(R.color.orange));
            }
            return convertView;
        }
    class ViewCache{
        TextView fakuan,zhinajin,jdsh,hphm,zhuangtai;
    }
    }
