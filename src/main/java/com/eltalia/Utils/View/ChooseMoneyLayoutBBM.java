/*
 * Shows a grid of single-choice check boxes and reports each check or uncheck to an
 * onChoseMoneyListener. setBQ builds the adapter from a list of maps and a points balance, and
 * each row shows "tzbqm" if it has one or else "name". Rows without "tzbqm" are points items whose
 * "name" must parse as an integer and are greyed out when the balance is too low. Call setBQ
 * before setDefaultPositon, and set the listener before any box gets checked.
 */
package com.eltalia.Utils.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.eltalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 币种选择控件
 */

public class ChooseMoneyLayoutBBM extends GridView {
    private LayoutInflater mInflater;
    private onChoseMoneyListener listener;
    private int[] moneyList = new int[]{};
    private MyAdapter adapter;
    private List<HashMap<String, Object>> list = new ArrayList<>();
    /**
     * Position to check on the next bind; -1 means none is pending.
     */
    int defaultChoose=-1;

    public ChooseMoneyLayoutBBM(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        setData();
    }

    public void setData() {
        mInflater = LayoutInflater.from(getContext());

    }

    /**
     * Needs setBQ to have run first, since it uses the adapter; the redraw lets getView check that
     * row.
     */
    public void setDefaultPositon(int position){
        this.defaultChoose=position;
        adapter.notifyDataSetChanged();
    }

    /**
     *
     * @param moneyList 传入的金额数组
     */
    public void setMoneyData(int[] moneyList) {
        this.moneyList = moneyList;
    }
    /**
     *
     * @param moneyList 传入的币种列表
     */
    public void setBQ(List<HashMap<String, Object>>moneyList,String jfs){
        // A new adapter starts with no remembered checked box, so any earlier selection is
        // dropped.
        adapter=new MyAdapter(moneyList,jfs);
        setAdapter(adapter);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large height lets the grid measure all its rows and take
        // their full height instead of scrolling inside a fixed height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    class MyAdapter extends BaseAdapter {
        /**
         * The box checked now, or null; this is what makes at most one box checked at a time.
         */
        private CheckBox checkBox; // 标记当前用户选择的充值
        private List<HashMap<String, Object>>mlist=new ArrayList<>();
        private String jfs;

        MyAdapter(List<HashMap<String, Object>>list,String jfs) {
            this.mlist.clear();
            this.mlist.addAll(list);
            this.jfs=jfs;

        }

        public int getCount() {
            return mlist.size();
        }

        public Object getItem(int position) {
            return mlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            MyViewHolder holder;
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = mInflater.inflate(R.layout.item_4_money_pay,
                        parent, false);
                holder.moneyPayCb = (CheckBox) convertView
                        .findViewById(R.id.money_pay_cb);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // TextUtils.isEmpty is true for both null and "", and the cast needs "tzbqm" to hold a
            // String or nothing.
            if (TextUtils.isEmpty((String) mlist.get(position).get("tzbqm"))) {
                //设置积分币随积分值的明暗
                int jfvalue=Integer.parseInt(""+mlist.get(position).get("name"));
                // With jfs "50" and a "name" of "100", 50 < 100, so the row is greyed out and
                // can't be clicked; a non-numeric jfs or name makes parseInt throw.
                int jfhave=Integer.parseInt(jfs);
                if (jfhave<jfvalue){
                    holder.moneyPayCb.setTextColor(getResources().getColor(R.color.swz_jifen_hui));
                    holder.moneyPayCb.setClickable(false);
                }

                holder.moneyPayCb.setText(mlist.get(position).get("name") + "");
            } else {
                holder.moneyPayCb.setText(mlist.get(position).get("tzbqm") + "");
            }
            holder.moneyPayCb
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                buttonView.setTextColor(getResources()
                                        .getColor(R.color.main_green_text));
                                if (checkBox != null) {
                                    // Unchecking the old box runs its own listener, which reports
                                    // the uncheck and sets checkBox to null.
                                    checkBox.setChecked(false);
                                }
                                // This runs after that callback, so the new box is not wiped out
                                // by the null it set.
                                checkBox = (CheckBox) buttonView;

                                // Points items send "id" as the code and other items send
                                // "tzbqdm"; the text sent is the same one shown on the box.
                                if(TextUtils.isEmpty((String) mlist.get(position).get("tzbqm"))){
                                    listener.chooseMoney(position, isChecked,
                                            mlist.get(position).get("id")+"",mlist.get(position).get("name") + ""
                                    );
                                }else {
                                    listener.chooseMoney(position, isChecked,
                                            mlist.get(position).get("tzbqdm")+"",mlist.get(position).get("tzbqm") + ""
                                    );
                                }
                            } else {
                                // On uncheck the code is passed as null, and only the shown text
                                // tells the listener which row it was.
                                checkBox = null;
                                buttonView.setTextColor(getResources().getColor(
                                        R.color.gray_6));
                                if (TextUtils.isEmpty((String) mlist.get(position).get("tzbqm"))) {
                                    listener.chooseMoney(position, isChecked,
                                            null, mlist.get(position).get("name") + ""
                                    );
                                }else {
                                    listener.chooseMoney(position, isChecked,
                                            null, mlist.get(position).get("tzbqm") + ""
                                    );
                                }
                            }

                        }
                    });

            // The listener is set before this check, so the default choice also reaches
            // chooseMoney. Resetting to -1 applies it only once and keeps later rebinds of the row
            // from checking it again.
            if (position == defaultChoose) {
                defaultChoose = -1;
                holder.moneyPayCb.setChecked(true);
            }

            return convertView;
        }

        private class MyViewHolder {
            private CheckBox moneyPayCb;
        }

    }

    public interface onChoseMoneyListener {
        /**
         *
         * @param position
         *            标记当前选择的是哪一个下表
         * @param isChoose
         *            标记是否被选中
         * @param money
         *            当前所选中的金额
         */
        public void chooseMoney(int position, boolean isChoose,String code,String money);
    }

    public void setOnChoseMoneyListener(onChoseMoneyListener listener) {
        this.listener = listener;
    }
}
