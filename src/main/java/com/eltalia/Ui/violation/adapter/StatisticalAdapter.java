/*
 * Binds a list of VStatistical records to ranked rows that show a label, a count and a 1-based
 * index, and reuses inflated rows through a ViewHolder kept in each row's tag. Setting the list,
 * and every later getView call, scans all records and raises the class-wide maxTime to the largest
 * wfsl seen. When a Handler is supplied, binding the final row posts a message so the owner can
 * react once the list has been drawn.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.violation.VStatistical;

import java.util.List;

public class StatisticalAdapter extends BaseAdapter{
    private Context mContext;
    private List<VStatistical> mStatisticalList;
    private Handler mHandler;
    /**
     * Static, so every instance of this adapter shares it and it only ever increases; nothing here
     * lowers it when a new list is set.
     */
    static float maxTime=0;
    /**
     * Leaves mHandler null, so this adapter never posts a completion message.
     */
    public StatisticalAdapter(Context context,List<VStatistical> list){
        mContext=context;
        setVStatisticalList(list);
    }
    public StatisticalAdapter(Context context,List<VStatistical> list,Handler handler){
        mContext=context;
        setVStatisticalList(list);
        mHandler=handler;
    }
    /**
     * Replaces the backing list and folds its wfsl values into maxTime; the list must be non-null
     * because it is iterated at once.
     */
    public void setVStatisticalList(List<VStatistical> list){
        mStatisticalList=list;
        for(VStatistical statistical:list){
            float tempTime=statistical.wfsl;
            if(maxTime<tempTime){
                maxTime=tempTime;
            }
            System.out.println(maxTime);
        }
    }
    @Override
    public int getCount(){
        return mStatisticalList.size();
    }

    @Override
    public Object getItem(int position){
        return mStatisticalList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        for(VStatistical statistical:mStatisticalList){
            float tempTime=statistical.wfsl;
            if(maxTime<tempTime){
                maxTime=tempTime;
            }
        }
        VStatistical mVStatistical=mStatisticalList.get(position);
        ViewHolder mHolder = null;
        if (convertView == null)
        {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_violation_statistical_2, null);
            mHolder.name = (TextView)convertView.findViewById(R.id.name);
            mHolder.time=(TextView)convertView.findViewById(R.id.time);
            mHolder.index=(TextView)convertView.findViewById(R.id.index);
            convertView.setTag(mHolder);
        }else
        {
            mHolder = (ViewHolder)convertView.getTag();
        }
        // Falls back to wfxw when wfdz is null, so a record that has only wfxw set still shows a
        // label.
        String temp=mVStatistical.wfdz==null?mVStatistical.wfxw:mVStatistical.wfdz;
        mHolder.name.setText(temp);
        mHolder.time.setText(mVStatistical.wfsl+"次");
        // Positions start at zero, so the first row shows 1.
        mHolder.index.setText(String.valueOf(position+1));
        // Notify the handler once the last item has been laid out
        if(mHandler!=null&&(mStatisticalList.size()==position+1)){
            Log.e("AAAT","集合长度"+mStatisticalList.size()+"加载到第几个"+position);
            // getView can run again for the last position on scroll or relayout, so message 3 may
            // be sent more than once.
            mHandler.obtainMessage(3).sendToTarget();
        }
        return convertView;
    }
    class ViewHolder{
        TextView name;
        TextView time;
        TextView index;
    }

}
