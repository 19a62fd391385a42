/*
 * Builds a category screen: a left list of group names in rvSort and a SortDetailFragment holding
 * every group flattened into one ChannelBean list. Each onResume posts the request and resets the
 * selection to group 0; the reply rebuilds the left entries, builds the flat list, swaps in a
 * fresh detail fragment, then stops the loading animation. A left tap turns the group index into
 * the index of that group's title in the flat list and passes it to the detail fragment, which
 * reports back through check. isMoved and targetPosition link the two directions so a report that
 * follows a tap or reset does not move the left selection.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelFragments extends com.eltalia.Utils.Base.BaseFragment implements CheckListener {
    /**
     * Raw groups from the last successful reply; setChecked reads each group's "list" size from
     * here, so a left tap only works once a reply has set it.
     */
    private ArrayList<Map<String, Object>> swzList;
    private RecyclerView rvSort;
    private HashMap<String, Object> map;
    private ArrayList<Map<String, String>> list;
    private SortAdapter mSortAdapter;
    private SortDetailFragment mSortDetailFragment;
    private LinearLayoutManager mLinearLayoutManager;

    private boolean isMoved;//点击左边标签切换内容
    /**
     * Group index of the last left tap or reset; on a tap setChecked uses it as the header tag.
     */
    private int targetPosition;
    private FrameLayout flGif;
    private ImageView ivGif;
    private AnimationDrawable animationDrawable;
    private CheckListener checkListener;
    /**
     * Passed unchanged to every SortDetailFragment that createFragment builds.
     */
    private final ImageView iv_sao;

    public ChannelFragments(ImageView iv_sao) {
        this.iv_sao = iv_sao;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_fragments;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        list = new ArrayList<>();
        initChannelFragmentView(view);
        // The loading animation started in initChannelFragmentView is stopped only in Response.
        initDate();

    }

    private void PostList() {
        Car car = new Car();
        getJsonUtil().PostJson(getHoldingActivity(), "/yspd/app/getVocachannelList.shtml", car);

    }

    private void initChannelFragmentView(View view) {
        flGif = view.findViewById(R.id.fl_gif);
        ivGif = view.findViewById(R.id.iv_gif);
        flGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(R.drawable.xxanima_car);
        // The cast requires xxanima_car to be an animation-list drawable.
        animationDrawable = (AnimationDrawable) ivGif.getDrawable();
        animationDrawable.start();
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
    }

    private void initDate() {
// 左侧列表
        mLinearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        rvSort.setLayoutManager(mLinearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getHoldingActivity(), DividerItemDecoration.VERTICAL);
        rvSort.addItemDecoration(decoration);
        mSortAdapter = new SortAdapter(getHoldingActivity(), list, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Taps are ignored until the first reply has created the detail fragment, which
                // setChecked calls.
                if (mSortDetailFragment != null) {
                    // Setting isMoved makes the next check call with false only clear the flag
                    // instead of changing the left selection again.
                    isMoved = true;
                    targetPosition = position;
                    setChecked(position, true);
                }

            }
        });
        rvSort.setAdapter(mSortAdapter);

    }

    /**
     * Each call adds a new SortDetailFragment into R.id.lin_fragment, with the list under key
     * "right". An earlier one in that container is replaced.
     */
    public void createFragment(ArrayList<ChannelBean> list) {

//取得FragmentTransaction
        FragmentTransaction fragmentTransaction = getHoldingActivity().getSupportFragmentManager().beginTransaction();

        mSortDetailFragment = new SortDetailFragment(iv_sao);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("right", list);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(this);
        //为FragmentTransaction添加一个Fragment,这里的R.id.lin_fragment就是容器的ID
        fragmentTransaction.replace(R.id.lin_fragment, mSortDetailFragment);
//提交更改
        // The reply can arrive after the screen was left (its state already saved), where a plain
        // commit throws.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reset below takes the non-left branch of setChecked: isMoved is consumed, the header
        // tag becomes "0" and left row 0 is centred if visible, but the adapter's checked row is
        // not touched.
        PostList();
        isMoved = true;
        targetPosition = 0;
        setChecked(0, false);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/yspd/app/getVocachannelList.shtml":
                if (code.equals("1")) {
                    map = (HashMap<String, Object>) obj;
                    // swzList is replaced on each success; a missing "menu" leaves it null and
                    // skips the rebuild, yet the animation still stops.
                    swzList = (ArrayList<Map<String, Object>>) map.get("menu");
                    ArrayList<ChannelBean> mChannelBeanList = new ArrayList<>();

                    if (mChannelBeanList != null && !mChannelBeanList.isEmpty()) {
                        mChannelBeanList.clear();
                    }

                    // The left entries are cleared first so the reply after each resume does not
                    // duplicate them.
                    if (list != null && !list.isEmpty()) {
                        list.clear();
                    }
                    if (swzList != null && !swzList.isEmpty()) {
                        ChannelBean mChannelBeans;
                        ChannelBean mChannelBean;
                        for (int i = 0; i < swzList.size(); i++) {
                            Map<String, Object> swzLists = swzList.get(i);
                            Map<String, String> mapChannelFragment = new HashMap<>();
                            mapChannelFragment.put("dlxbs", swzLists.get("dlxbs").toString());
                            mapChannelFragment.put("dlxmc", swzLists.get("dlxmc").toString());
                            this.list.add(mapChannelFragment);
                            // This local list shadows the field, which is why the field is written
                            // as this.list above.
                            ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) swzLists.get("list");

                            // Each group starts with a title bean tagged with the group index, and
                            // its items follow with the same tag, so a group's title sits at its
                            // index plus the item counts of all earlier groups.
                            mChannelBeans = new ChannelBean();
                            mChannelBeans.setTitleName(swzLists.get("dlxmc").toString());
                            mChannelBeans.setTitle(true);
                            mChannelBeans.setTag(String.valueOf(i));
                            mChannelBeanList.add(mChannelBeans);
                            // "bl" groups take the item name from "name" and set no xlxbs or
                            // xlxmc; other groups take it from "xlxmc" and also keep xlxbs.
                            if ("bl".equals(swzLists.get("dlxbs"))) {
                                for (int j = 0; j < list.size(); j++) {

                                    Map<String, Object> listitmes = list.get(j);
                                    mChannelBean = new ChannelBean();
                                    mChannelBean.setTitleName(swzLists.get("dlxmc").toString());
                                    mChannelBean.setDlxbs(swzLists.get("dlxbs").toString());
                                    mChannelBean.setName(listitmes.get("name").toString());
                                    mChannelBean.setTitle(false);
                                    mChannelBean.setId(listitmes.get("id").toString());
                                    mChannelBean.setXltp(listitmes.get("xltp").toString());
                                    mChannelBean.setBfsl(listitmes.get("bfsl").toString());
                                    mChannelBean.setTag(String.valueOf(i));
                                    mChannelBeanList.add(mChannelBean);

                                }
                            } else {
                                for (int j = 0; j < list.size(); j++) {
                                    Map<String, Object> listitme = list.get(j);
                                    mChannelBean = new ChannelBean();
                                    mChannelBean.setTitleName(swzLists.get("dlxmc").toString());
                                    mChannelBean.setDlxbs(swzLists.get("dlxbs").toString());
                                    mChannelBean.setName(listitme.get("xlxmc").toString());
                                    mChannelBean.setXlxbs(listitme.get("xlxbs").toString());

                                    mChannelBean.setTitle(false);
                                    mChannelBean.setTag(String.valueOf(i));
                                    mChannelBean.setId(listitme.get("id").toString());
                                    mChannelBean.setXltp(listitme.get("xltp").toString());
                                    mChannelBean.setXlxmc(listitme.get("xlxmc").toString());
                                    mChannelBean.setBfsl(listitme.get("bfsl").toString());
                                    mChannelBeanList.add(mChannelBean);
                                }
                            }


                        }
                        // With a non-empty swzList at least one title bean was added, so each such
                        // reply creates a new detail fragment.
                        if (mChannelBeanList != null && !mChannelBeanList.isEmpty()) {
                            createFragment(mChannelBeanList);
                        }
                    }

                    // With no groups, list was already cleared, so the left pane shows empty.
                    mSortAdapter.notifyDataSetChanged();
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                } else {
                    // Every failure, code "10000" included, shows msg and stops the loading
                    // animation.
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                    animationDrawable.stop();
                    flGif.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * isLeft true means a left tap: it selects the row and sends the detail fragment the flat
     * index of that group's title. For groups of 3 and 5 items, tapping 2 gives 3 + 5 + 2 = 10:
     * title 0 at 0, its items at 1 to 3, title 1 at 4, items 5 to 9, title 2 at 10.
     */
    private void setChecked(int position, boolean isLeft) {

        if (isLeft) {
            mSortAdapter.setCheckedPosition(position);

            int count = 0;
            for (int i = 0; i < position; i++) {
                ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) swzList.get(i).get("list");

                count += list.size();
            }
            // Adds one title row for each earlier group.
            count += position;
            mSortDetailFragment.setData(count);

            // targetPosition equals position here, since the tap handler set it just before.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
        } else {
            // A false flag right after a tap or reset only consumes isMoved, so the left highlight
            // stays where the tap put it; otherwise the left row follows the reported position.
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);

            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
        // Both branches end by trying to centre the row in the left list.
        moveToCenter(position);
    }

    private void moveToCenter(int position) {
        //将点击的position转换为当前屏幕上可见的item的位置以便于计算距离顶部的高度，从而进行移动居中
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        // Rows not currently attached give null, so an off-screen position is not scrolled.
        if (childAt != null) {
            // Scrolls by the row's top minus half the list height: top 900 in a 1200-tall list
            // scrolls 300 down, bringing that top to the middle.
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);

        }

    }

    /**
     * Entry point for the detail fragment; isScroll is passed to setChecked as isLeft.
     */
    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }
}
