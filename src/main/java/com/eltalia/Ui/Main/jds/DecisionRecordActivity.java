/*
 * Shows a paged, pull-to-refresh list of payment records for the signed-in user and opens a detail
 * screen for a tapped row. onCreate sends the request for page 1, then builds the adapter and the
 * list listeners. Each refresh or load-more changes pageNo and posts again through PostList.
 * Response receives the parsed rows for that URL, switches between the list and the empty-state
 * layout, and either replaces or appends to mRecylerViewNewestReplyList, which the adapter reads
 * directly. The page counter is stepped back when a page comes back empty or a load-more fails, so
 * the next load-more asks for the same page again.
 */
package com.eltalia.Ui.Main.jds;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.StringFormatUtil;
import com.eltalia.Utils.View.StringUtils;
import com.eltalia.ui.common.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecisionRecordActivity extends JsonActivity {
    /**
     * Relative request path; Response uses it as the switch case that recognises replies to
     * PostList.
     */
    private static final String getwzcljdsorderlist = "/wzclJds/app/queryWzclJdsOrderList.shtml";
    /**
     * Rows currently shown; the adapter holds this same list object, so changes here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;
    private PayrecordAdapter adapter;
    @BindView(R.id.listview)
    XListView listView;
    private LayoutInflater inflater;
    /**
     * Page number sent to the server, starting at 1; raised by load-more and reset to 1 by
     * refresh.
     */
    private int pageNo;
    /**
     * True while the pending request came from load-more, so a failed reply can undo the page
     * increment.
     */
    private boolean isLoadMore;
    private CustomDialog dialog;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    /**
     * Rows of the most recent successful reply, kept apart from the displayed list.
     */
    private List<Map<String, Object>> list;
    /**
     * Scratch values reused by the adapter for each row's amount text.
     */
    private String wholeStr;
    private StringFormatUtil spanStr;
    private String username;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // The loading dialog is dismissed for every reply before the URL is matched.
        if (dialog != null) {
            dialog.cancel();
        }
        switch (url) {
            //缴费记录请求
            case getwzcljdsorderlist:
                // A code of "1" marks success; any other code shows msg as a toast.
                if (code.equals("1")) {
                    //出来数据显示情况
                    list = (List<Map<String, Object>>) obj;
                    // Later pages keep the list visible even when empty because earlier rows are
                    // already shown; only page 1 chooses between the list and the empty layout
                    // rl1.
                    if (pageNo > 1) {
                        listView.setVisibility(View.VISIBLE);
                        rl1.setVisibility(View.GONE);
                    } else if (list != null) {
                        if (list.size() > 0) {
                            listView.setVisibility(View.VISIBLE);
                            rl1.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            rl1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        rl1.setVisibility(View.VISIBLE);
                    }
                    // Tapping the empty-state layout closes this screen.
                    rl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    if (pageNo > 1) {
                        if (list != null && !list.isEmpty()) {
                            mRecylerViewNewestReplyList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page steps the counter back, e.g. a load-more from 2
                            // to 3 that returns no rows leaves pageNo at 2, so the next load-more
                            // requests page 3 again.
                            pageNo--;
                            adapter.notifyDataSetChanged();
                            if (list != null) {
                                mRecylerViewNewestReplyList.addAll(list);
                            }
                        }
                    } else {
                        // Page 1 replaces the displayed rows rather than appending, so a refresh
                        // does not duplicate earlier rows.
                        if (list != null && !list.isEmpty()) {
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                mRecylerViewNewestReplyList.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                mRecylerViewNewestReplyList.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page drops pageNo from 1 to 0 and clears the shown
                            // rows, so the next load-more raises it back to 1.
                            pageNo--;
                            if (mRecylerViewNewestReplyList != null && !mRecylerViewNewestReplyList.isEmpty()) {
                                mRecylerViewNewestReplyList.clear();
                                if (list != null) {
                                    mRecylerViewNewestReplyList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                if (list != null) {
                                    mRecylerViewNewestReplyList.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }
                    // Both loading indicators are stopped whichever gesture started the request.
                    listView.stopLoadMore();
                    listView.stopRefresh();

                } else {
                    // Only a failed load-more rolls back its page increment; a failed refresh
                    // leaves pageNo at 1.
                    if (isLoadMore) {
                        pageNo--;
                    }
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    UiUtils.getSingleToast(this, msg);
                }
                break;

        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decision_record_layout);
        ButterKnife.bind(this);
        setTitleText("缴款记录");
        // Defaults to false when the extra is absent, and is stored on the inherited istosy field.
        Boolean istosy = getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;
        mRecylerViewNewestReplyList = new ArrayList<>();
        pageNo = 1;
        // The first request is sent before initview creates the dialog, so PostList shows no
        // dialog for this call.
        PostList();
        initview();
        initDate();
    }

    private void initview() {
        getTvBaseRight().setVisibility(View.GONE);
        dialog = new CustomDialog(this, true);

    }

    private void initDate() {
        adapter = new PayrecordAdapter(mRecylerViewNewestReplyList);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears the last reply; the shown rows stay until
                // Response replaces them.
                pageNo = 1;
                isLoadMore = false;
                if (list != null) {
                    list.clear();
                }
                PostList();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the request; Response or its failure branch may
                // undo it.
                pageNo++;
                isLoadMore = true;
                PostList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alog.e("索引越界--------", "" + (position - 1));
                Intent intent = new Intent(DecisionRecordActivity.this, DecisionDetailRecordActivity.class);
                // The position is lowered by one to index the data, so a tap at position 1 reads
                // element 0; the order number, status, hphm and jszh go to the detail screen as
                // extras.
                intent.putExtra("ordernumber", (String) mRecylerViewNewestReplyList.get((position - 1)).get("ordernumber"));
                String orderDesc = String.valueOf(mRecylerViewNewestReplyList.get((position - 1)).get("orderDesc"));
                String clbz = String.valueOf(mRecylerViewNewestReplyList.get((position - 1)).get("clbz"));
                // A clbz of "1" overrides the status text with 处理中, matching what the row
                // displays.
                if (StringUtils.isValid(clbz) && clbz.equals("1")) {
                    orderDesc = "处理中";
                }
                intent.putExtra("orderDesc", orderDesc);
                intent.putExtra("hphm", (String) mRecylerViewNewestReplyList.get((position - 1)).get("hphm"));

                // String.valueOf turns a missing jszh into the text "null", whereas the casts
                // above pass null through.
                intent.putExtra("jszh", String.valueOf(mRecylerViewNewestReplyList.get((position - 1)).get("jszh")));
                startActivity(intent);
            }
        });

    }

    private void PostList() {
        Map<String, String> paraMap = new HashMap<>();
        // Sends the stored userid and the current pageNo as text, e.g. page 3 becomes "3".
        paraMap.put("userid", ShareUtil.getString(this, "userid"));
        paraMap.put("pageNo", "" + pageNo);
        getJsonUtil().PostJson(this, getwzcljdsorderlist, paraMap);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Holds a row's TextViews in the view tag so recycled rows skip findViewById.
     */
    class ViewCache {
        TextView shijian, zhuangtai, chepaihao, tiaoshu, koufen, fakuan, dikou, shijiao;
    }

    private class PayrecordAdapter extends BaseAdapter {
        /**
         * Same list object as the activity's field, shared through the constructor.
         */
        private ArrayList<Map<String, Object>> mRecylerViewNewestReplyList;

        public PayrecordAdapter(ArrayList<Map<String, Object>> mRecylerViewNewestReplyList) {
            this.mRecylerViewNewestReplyList = mRecylerViewNewestReplyList;
            // Initialises the activity's inflater field, which getView needs before any row is
            // built.
            inflater = LayoutInflater.from(DecisionRecordActivity.this);
        }

        @Override
        public int getCount() {
            // A null or empty list gives no rows.
            if (mRecylerViewNewestReplyList == null || mRecylerViewNewestReplyList.isEmpty()) {
                return 0;
            }
            return mRecylerViewNewestReplyList.size();
        }

        @Override
        public Object getItem(int position) {
            return mRecylerViewNewestReplyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            // Only new rows are inflated and have their views looked up; recycled rows reuse the
            // ViewCache from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.decision_record_item, null);
                viewCache = new ViewCache();
                viewCache.shijian = convertView.findViewById(R.id.tv2);
                viewCache.zhuangtai = convertView.findViewById(R.id.tv3);
                viewCache.chepaihao = convertView.findViewById(R.id.tv5);
                viewCache.tiaoshu = convertView.findViewById(R.id.tv6);
                viewCache.koufen = convertView.findViewById(R.id.tv7);
                viewCache.fakuan = convertView.findViewById(R.id.tv8);
                viewCache.dikou = convertView.findViewById(R.id.tv9);
                viewCache.shijiao = convertView.findViewById(R.id.tv11);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            viewCache.shijian.setText((String) mRecylerViewNewestReplyList.get(position).get("orderdate"));
            // String.valueOf yields "null" for a missing key, so orderDesc and clbz are never null
            // here.
            String orderDesc = String.valueOf(mRecylerViewNewestReplyList.get(position).get("orderDesc"));
            String clbz = String.valueOf(mRecylerViewNewestReplyList.get(position).get("clbz"));
            if (StringUtils.isValid(clbz) && clbz.equals("1"))
                orderDesc = "处理中";
            // Status text containing 成功 or 处理中 is green and any other text orange; e.g. clbz "1"
            // with an orderDesc of 失败 shows 处理中 in green.
            if (orderDesc.contains("成功") || orderDesc.contains("处理中")) {
                viewCache.zhuangtai.setText(orderDesc);
                viewCache.zhuangtai.setTextColor(getResources().getColor(R.color.main_green_text));
            } else {
                viewCache.zhuangtai.setText(orderDesc);
                viewCache.zhuangtai.setTextColor(getResources().getColor(R.color.orange8));
            }
            // The orderwfbs count gets the 张 suffix, e.g. "3" becomes "3张"; the cast requires the
            // value to be a String or null.
            viewCache.chepaihao.setText((String) mRecylerViewNewestReplyList.get(position).get("orderwfbs") + "张");
            wholeStr = "罚款 " + mRecylerViewNewestReplyList.get(position).get("orderfkje") + " 元";
            // The full text and the amount alone are passed to StringFormatUtil with orange8, and
            // its result becomes the view text; orderfkje is cast here, while orderznj below is
            // converted by concatenation.
            spanStr = new StringFormatUtil(DecisionRecordActivity.this, wholeStr, (String) mRecylerViewNewestReplyList.get(position).get("orderfkje"), R.color.orange8).fillColor();
            viewCache.tiaoshu.setText(spanStr.getResult());
            wholeStr = "滞纳金 " + mRecylerViewNewestReplyList.get(position).get("orderznj") + " 元";
            spanStr = new StringFormatUtil(DecisionRecordActivity.this, wholeStr, mRecylerViewNewestReplyList.get(position).get("orderznj") + "", R.color.orange8).fillColor();
            viewCache.koufen.setText(spanStr.getResult());
            // The deduction gets a minus sign, and both amounts are shown as the raw value after
            // ¥.
            viewCache.dikou.setText("抵扣 -¥" + mRecylerViewNewestReplyList.get(position).get("deductamount"));
            viewCache.shijiao.setText(" ¥" + mRecylerViewNewestReplyList.get(position).get("payamount"));
            return convertView;
        }
    }
}
