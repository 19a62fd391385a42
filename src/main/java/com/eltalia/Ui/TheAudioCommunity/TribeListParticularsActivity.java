/*
 * Shows a tribe ranking list. The "type" extra ("0", "1" or "2") picks the title. The voice icon
 * is made visible and shows a toast when tapped. An XRecyclerView is set up with a placeholder
 * adapter and has pull-to-refresh and load-more turned on.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;

public class TribeListParticularsActivity extends JsonActivity{

    private TribeListParticularsAdapter tribeListParticularsAdapter;
    private XRecyclerView xRecyclerView_list_particulars;
    /**
     * Null when the launching intent has no "type" extra.
     */
    private String type;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * initView reads type, so the title is chosen only if this has run before it.
     */
    @Override
    protected void handleIntent(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_particulars);
        initView();
    }

    private void initView() {
        if (type != null){
            // A null or unknown type leaves the title unchanged.
            switch (type) {
                case "0":
                    setTitleText("实力榜");
                    break;
                case "1":
                    setTitleText("推荐榜");

                    break;
                case "2":
                    setTitleText("新部落");
                    break;
            }
        }
        // The cast assumes the base activity's voice view is an ImageView.
        ImageView iv_voice = (ImageView) getVoiceView();
        iv_voice.setVisibility(View.VISIBLE);
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.getSingleToast(TribeListParticularsActivity.this,"点击了音乐按钮");
            }
        });
        xRecyclerView_list_particulars = (XRecyclerView) findViewById(R.id.xRecyclerView_list_particulars);
        //创建布局管理
        LinearLayoutManager manager = new LinearLayoutManager(this);
        xRecyclerView_list_particulars.setLayoutManager(manager);

        // The adapter always reports twenty rows and binds no data to them.
        tribeListParticularsAdapter = new TribeListParticularsAdapter(this);
        xRecyclerView_list_particulars.setAdapter(tribeListParticularsAdapter);

        //设置刷新，加载更多
        xRecyclerView_list_particulars.setPullRefreshEnabled(true);
        xRecyclerView_list_particulars.setLoadingMoreEnabled(true);
    }
}
