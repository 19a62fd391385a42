// Stand-in for CommonPullToRefresh (com.chanven.lib.cptr): the pull-to-refresh frame with the
// classic text header: "下拉刷新" / "释放刷新" / "正在刷新..." / "刷新完成", and the time of the last
// refresh, kept per relate object's class in the app's preferences.
package com.chanven.lib.cptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String PREFS = "ptr_last_update";

    private final TextView title;
    private final TextView lastUpdate;
    private String lastUpdateKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setText("下拉刷新");
        lastUpdate = new TextView(context);
        lastUpdate.setTextSize(12);
        lastUpdate.setVisibility(View.GONE);
        header.addView(title);
        header.addView(lastUpdate);
        setHeaderView(header);
    }

    /** Keeps the last refresh time under this object's class, and shows it in the header. */
    public void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object == null ? null : object.getClass().getName();
        showLastUpdate();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showLastUpdate() {
        long time = lastUpdateKey == null ? 0 : prefs().getLong(lastUpdateKey, 0);
        if (time == 0) {
            lastUpdate.setVisibility(View.GONE);
            return;
        }
        lastUpdate.setVisibility(View.VISIBLE);
        lastUpdate.setText("上次更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time)));
    }

    @Override
    void onStatusChanged(int status, boolean overRefreshPoint) {
        switch (status) {
            case STATUS_PREPARE:
                title.setText(overRefreshPoint ? "释放刷新" : "下拉刷新");
                break;
            case STATUS_REFRESHING:
                title.setText("正在刷新...");
                break;
            case STATUS_COMPLETE:
                title.setText("刷新完成");
                if (lastUpdateKey != null) {
                    prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
                }
                showLastUpdate();
                break;
            default:
                title.setText("下拉刷新");
                showLastUpdate();
                break;
        }
    }
}
