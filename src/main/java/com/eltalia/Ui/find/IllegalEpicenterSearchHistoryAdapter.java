/*
 * Binds a list of search-history maps to RecyclerView rows, where each row shows either an icon
 * with the entry's "wfdz" text or a single instruction line. The host passes in the list and a
 * click listener, and setIsSearch decides whether the last position is a clear-history row instead
 * of an entry. A list holding one empty map is shown as a single no-records row. Taps go from each
 * row's holder to the shared listener.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;

import java.util.HashMap;
import java.util.List;

public class IllegalEpicenterSearchHistoryAdapter extends RecyclerView.Adapter {
    private RecycleViewItemClickListener listener;
    private Context context;
    private List<HashMap<String, Object>> historyList;
    /**
     * When false, the final list position is drawn as the clear-history instruction instead of an
     * entry; when true, every position is drawn as an entry.
     */
    private boolean isSearch;

    public IllegalEpicenterSearchHistoryAdapter(Context context, List<HashMap<String, Object>> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setOnItemClickListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }


    private class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView iv_search;
        private final TextView tv_question;
        private final TextView tv_last_instruction;
        private RecycleViewItemClickListener listener;

        public HistoryViewHolder(View itemView, RecycleViewItemClickListener listener) {
            super(itemView);
            iv_search = (ImageView) itemView.findViewById(R.id.iv_search);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_last_instruction = (TextView) itemView.findViewById(R.id.tv_last_instruction);
            this.listener = listener;
            // The whole row view is the click target, so a tap anywhere on the row reaches
            // onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Reports the holder position minus one, so a tap on the holder at position 3
                // gives index 2 to the listener.
                listener.onItemClick(view, getPosition() - 1);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder keeps the listener that was current when it was created, so a listener set
        // later only reaches holders inflated after that.
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_illegal_epicenter_search_history, null), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        // Binding only happens when getItemCount is at least one, so get(0) always has an element;
        // a single empty map means no history, and the else branch shows the no-records label.
        if (historyList.size() > 1 || !historyList.get(0).isEmpty()) {
            if (position == historyList.size() - 1 && !isSearch) {
                vh.iv_search.setVisibility(View.GONE);
                vh.tv_question.setVisibility(View.GONE);
                vh.tv_last_instruction.setVisibility(View.VISIBLE);
                vh.tv_last_instruction.setText("清空搜索历史");
            } else {
                HashMap<String, Object> map = historyList.get(position);
                // Any non-null value is turned into text by concatenation, so numbers and other
                // objects also display.
                String wfdz = map.get("wfdz") == null ? null : map.get("wfdz") + "";
                // Full-width brackets are checked first, and the first opening and first closing
                // mark bound the gray span; for "AB（CD）" startIndex is 2, endIndex is 5, and the
                // span 2..6 grays "（CD）".
                if (wfdz != null && wfdz.contains("（") && wfdz.contains("）")) {
                    int startIndex = wfdz.indexOf("（");
                    int endIndex = wfdz.indexOf("）");
                    SpannableStringBuilder builder = new SpannableStringBuilder(wfdz);
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_9));
                    builder.setSpan(graySpan, startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.tv_question.setText(builder);
                } else if (wfdz != null && wfdz.contains("(") && wfdz.contains(")")) {
                    int startIndex = wfdz.indexOf("(");
                    int endIndex = wfdz.indexOf(")");
                    SpannableStringBuilder builder = new SpannableStringBuilder(wfdz);
                    ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_9));
                    builder.setSpan(graySpan, startIndex, endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    vh.tv_question.setText(builder);
                } else {
                    vh.tv_question.setText(wfdz);
                }
                // Visibility is reset on every bind because recycled holders may have last shown
                // the instruction layout.
                vh.iv_search.setVisibility(View.VISIBLE);
                vh.tv_question.setVisibility(View.VISIBLE);
                vh.tv_last_instruction.setVisibility(View.GONE);
            }
        } else {
            vh.iv_search.setVisibility(View.GONE);
            vh.tv_question.setVisibility(View.GONE);
            vh.tv_last_instruction.setVisibility(View.VISIBLE);
            vh.tv_last_instruction.setText("暂无搜索记录");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called for it.
        return historyList == null ? 0 : historyList.size();
    }
}
