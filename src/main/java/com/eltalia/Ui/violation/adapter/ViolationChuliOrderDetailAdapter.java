/*
 * Binds VChuliOrderDetail records to rows of item_chuli_order_detail that show the violation's
 * time, place, fine, points and behaviour, plus when and how it was processed. Views are cached in
 * a ViewCache kept in the row's tag. The failure-reason block is shown only when the result text
 * equals the localized deal_fail string. Any exception during binding hides that block instead of
 * propagating.
 */
package com.eltalia.ui.violation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalia.CarApp;
import com.eltalia.R;
import com.eltalia.logic.bean.violation.VChuliOrderDetail;

import java.util.List;

public class ViolationChuliOrderDetailAdapter extends BaseAdapter {
    /**
     * Public so callers can replace the records; getCount and getView read it on each call.
     */
    public List<VChuliOrderDetail> list;
    private LayoutInflater inflater;

    /**
     * Only the inflater is kept; the deal_fail text is read through CarApp.mContext instead.
     */
    public ViolationChuliOrderDetailAdapter(List<VChuliOrderDetail> list, Context context) {
        super();
        this.list = list;
        this.inflater = LayoutInflater.from(context);


    }

    @Override
    public int getCount() {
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
        ViewCache viewCache = null;
        VChuliOrderDetail mVChuliOrderDetail = list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chuli_order_detail, null);
            viewCache = new ViewCache();
            viewCache.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewCache.tvAddr = (TextView) convertView.findViewById(R.id.tc_addr);
            viewCache.tvJe = (TextView) convertView.findViewById(R.id.tv_je);
            viewCache.tvjf = (TextView) convertView.findViewById(R.id.tv_jf);
            viewCache.tvxw = (TextView) convertView.findViewById(R.id.tv_xw);
            viewCache.tvChuliTime = (TextView) convertView.findViewById(R.id.tv_chuli_time);
            viewCache.tvErrorReason = (TextView) convertView.findViewById(R.id.error_reason);
            viewCache.tvChuliResult = (TextView) convertView.findViewById(R.id.tv_result);
            // Kept as a plain View because only its visibility changes; it wraps the error reason
            // text.
            viewCache.reason = convertView.findViewById(R.id.layout_error_reason);

            convertView.setTag(viewCache);
        } else {
            // A recycled row may still show the reason block from its earlier record, and the
            // branch below resets it.
            viewCache = (ViewCache) convertView.getTag();
        }
        // Any exception while binding is caught and the reason layout is hidden. The row keeps whatever
        // text was set before the failure, and on a recycled view that can include text from an earlier item.
        try {
            viewCache.tvTime.setText(mVChuliOrderDetail.wfsj);
            viewCache.tvAddr.setText(mVChuliOrderDetail.wfdz);
            viewCache.tvJe.setText(mVChuliOrderDetail.fkje);
            viewCache.tvjf.setText(mVChuliOrderDetail.wfjfs);
            viewCache.tvxw.setText(mVChuliOrderDetail.wfxw);
            viewCache.tvChuliTime.setText(mVChuliOrderDetail.clsj);
            viewCache.tvChuliResult.setText(mVChuliOrderDetail.cljg);


            // The error reason is only shown for failed processing
            String errorString=CarApp.mContext.getString(R.string.deal_fail);
            // The result must match the localized deal_fail text exactly. A null cljg counts as
            // not failed, so the reason layout is hidden.
            if(errorString.equals(mVChuliOrderDetail.cljg))
            {
                viewCache.reason.setVisibility(View.VISIBLE);
                // cljgsm is set only in this branch; a hidden row keeps its previous reason text,
                // but that text is not visible.
                viewCache.tvErrorReason.setText(mVChuliOrderDetail.cljgsm);
            }else
            {
                viewCache.reason.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Hiding the block keeps a half-bound row from showing a stale or partial reason.
            viewCache.reason.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewCache {
        TextView tvTime;
        TextView tvAddr;
        TextView tvJe;
        TextView tvjf;
        TextView tvxw;
        TextView tvChuliTime;
        TextView tvChuliResult;
        TextView tvErrorReason;
        View reason;
    }

}
