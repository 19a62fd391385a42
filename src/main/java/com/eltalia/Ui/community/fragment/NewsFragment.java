/*
 * Fills a RecyclerView with one of two lists of Car rows built in place, switched by two tabs, and
 * shows a pinned copy of the tab bar (invis) over the list once rows scroll under its top edge.
 * falist and huilist are built in onCreateView. list is the adapter's backing list and is cleared
 * and refilled on each tab switch. Fragmentposition ("0" or "1") records which tab is showing. On
 * each scroll-state change the scroll listener saves the top row position and offset for the
 * current tab, so switching back restores where that tab was left. A second listener drives a
 * loading footer at the end of the list.
 */
package com.eltalia.Ui.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.cyh.HeadView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.View.FootRecyclerview.EndlessRecyclerOnScrollListener;
import com.eltalia.Utils.View.FootRecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.eltalia.Utils.View.FootRecyclerview.LoadingFooter;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewStateUtils;
import com.eltalia.Utils.View.FootRecyclerview.RecyclerViewUtils;

import java.util.ArrayList;

public class NewsFragment extends Fragment {
    /**
     * Key under which newInstance stores the position in the arguments bundle.
     */
    private static final String ARG_POSITION = "position";
    /**
     * Pinned tab bar from the fragment layout, drawn over the list; starts GONE and is toggled in
     * onScrolled.
     */
    LinearLayout invis;
    MyrecycleView myrecycleView;
    private int data;
    private TextView headfa;
    private TextView headhui;
    private RecyclerView recyclerView;
    /**
     * Same instance is held by MyrecycleView as newses, so tab switches must refill it with clear
     * and addAll rather than replace it.
     */
    private ArrayList<Car> list = new ArrayList<>();
    private ArrayList<Car> falist = new ArrayList<>();
    private ArrayList<Car> huilist = new ArrayList<>();

    /**
     * True while the pinned bar is visible; set on each onScrolled and read by the tab handlers
     * when restoring scroll.
     */
    private boolean hasView;
    private boolean hasViewClick;
    private HeadView headView;
    private LinearLayoutManager linearLayoutManager;

    private HeaderAndFooterRecyclerViewAdapter viewAdapter;
    private View topView;
    /**
     * Top-row adapter position and pixel offset saved for tab "0" in onScrollStateChanged and used
     * to restore its scroll on return.
     */
    private int lastPosition_0 = 0;
    private int lastOffset_0 = 0;
    /**
     * The same saved pair for tab "1".
     */
    private int lastPosition_1 = 0;
    private int lastOffset_1 = 0;

    /**
     * Latest top-row position and offset seen by onScrolled, kept apart from the per-tab saved
     * values.
     */
    private int Position = 0;
    private int Offset = 0;
    /**
     * Tab whose rows fill list: "0" for falist, "1" for huilist; the pinned tabs and the in-row
     * tabs must set the same string values.
     */
    private String Fragmentposition = "0";

    /**
     * Keeps the position in the arguments so it survives the fragment being recreated.
     */
    public static NewsFragment newInstance(int position) {
        NewsFragment f = new NewsFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv);
        invis = (LinearLayout) view.findViewById(R.id.head);
        headfa = (TextView) view.findViewById(R.id.head_fa);
        headhui = (TextView) view.findViewById(R.id.head_hui);
        headView = new HeadView(getActivity());

        invis.setVisibility(View.GONE);
        headfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab already shown does nothing, so the list is not reloaded and its
                // scroll is not reset.
                if (!Fragmentposition.equals("0")) {
                    list.clear();
                    list.addAll(falist);
                    myrecycleView.notifyDataSetChanged();
                    Fragmentposition = "0";
                    // With the pinned bar showing, a saved position of 0 becomes 1 with the same
                    // offset, e.g. (0, -40) scrolls to (1, -40); any other case uses the saved
                    // pair as is.
                    if (hasView) {
                        if (lastPosition_0>=1) {
                            linearLayoutManager.scrollToPositionWithOffset(lastPosition_0, lastOffset_0);
                        }else {
                            linearLayoutManager.scrollToPositionWithOffset(lastPosition_0+1, lastOffset_0);
                        }
                    } else {
                        linearLayoutManager.scrollToPositionWithOffset(lastPosition_0, lastOffset_0);
                    }

                    Alog.i("TTTA", "============headfa===========" + lastOffset_0 + " /" + lastPosition_0);
                }
            }
        });

        headhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Fragmentposition.equals("1")) {
                    list.clear();
                    list.addAll(huilist);
                    myrecycleView.notifyDataSetChanged();
                    Fragmentposition = "1";
                    if (hasView) {
                        if (lastPosition_1>=1) {
                            linearLayoutManager.scrollToPositionWithOffset(lastPosition_1, lastOffset_1);
                        }else {
                            linearLayoutManager.scrollToPositionWithOffset(lastPosition_1+1, lastOffset_1);
                        }
                    } else {
                        linearLayoutManager.scrollToPositionWithOffset(lastPosition_1, lastOffset_1);
                    }

                    Alog.i("TTTA", "============headfa===========" + lastOffset_1 + " /" + lastPosition_1);
                }
            }
        });
        data = 0;
        String[] strs = new String[20];
        for (int i = 0; i < 20; i++) {
            strs[i] = "data-----" + i;
        }

        assert recyclerView != null;
        assert invis != null;
        // Tab "0" gets 31 rows (i from 0 to 30 inclusive, money "0元" to "30元", num "123") and tab
        // "1" gets 40 rows with num "321"; tab "0" is shown first.
        for (int i = 0; i <= 30; i++) {
            Car car = new Car();
            car.money = i + "元";
            car.num = "123";
            falist.add(car);
        }
        for (int i = 0; i < 40; i++) {
            Car car = new Car();
            car.money = i + "元";
            car.num = "321";
            huilist.add(car);
        }
        list.addAll(falist);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        myrecycleView = new MyrecycleView(list, getContext());
        // The wrapping adapter is what lets setHeaderView place headView above the MyrecycleView
        // rows.
        viewAdapter = new HeaderAndFooterRecyclerViewAdapter(myrecycleView);
        recyclerView.setAdapter(viewAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        RecyclerViewUtils.setHeaderView(recyclerView, headView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the child under the bar's horizontal centre, 5 px below the list top;
                // every row bound by MyrecycleView has content description "1", so the bar shows
                // whenever such a row is at that point and hides otherwise.
                View stickyInfoView = recyclerView.findChildViewUnder(invis.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {

                    invis.setVisibility(View.VISIBLE);
                    hasView = true;
                    topView = linearLayoutManager.getChildAt(0);
                    if (topView != null) {
                        Offset = topView.getTop();
                        Position = linearLayoutManager.getPosition(topView);
                    }
                    Alog.i("TTTA", "==========visible=============" + Offset + "/" + Position+
                            "=/"+headView.getTop()+","+headView.getBottom());

                } else {
                    invis.setVisibility(View.GONE);
                    hasView = false;
                    topView = linearLayoutManager.getChildAt(0);
                    if (topView != null) {
                        Offset = topView.getTop();
                        Position = linearLayoutManager.getPosition(topView);
                    }
                    Alog.i("TTTA", "==========gone=============" + Offset + "/" + Position+
                            "=/"+headView.getTop()+","+headView.getBottom());
                }

                //获取与该view的顶部的偏移量
                View transInfoView = recyclerView.findChildViewUnder(invis.getMeasuredWidth() / 2, invis.getMeasuredHeight() + 1);

                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    // Negative while the row's top is above the bar's bottom: with a bar height of
                    // 120 and a row top of 80, dealtY is -40, which moves the bar up 40 px.
                    int dealtY = transInfoView.getTop() - invis.getMeasuredHeight();

                    if (transViewStatus == myrecycleView.HAS_STICKY_VIEW) {
                        if (transInfoView.getTop() > 0) {
                            invis.setTranslationY(dealtY);
                        } else {
                            invis.setTranslationY(0);
                        }
                    } else if (transViewStatus == myrecycleView.NONE_STICKY_VIEW) {
                        // A NONE_STICKY_VIEW row resets the bar to 0; a row tagged
                        // FIRST_STICKY_VIEW matches neither branch and leaves the translation
                        // unchanged.
                        invis.setTranslationY(0);
                    }
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (Fragmentposition.equals("0")) {
                    View topView = linearLayoutManager.getChildAt(0);
                    lastOffset_0 = topView.getTop();
                    lastPosition_0 = linearLayoutManager.getPosition(topView);
                } else if (Fragmentposition.equals("1")) {
                    View topView = linearLayoutManager.getChildAt(0);
                    lastOffset_1 = topView.getTop();
                    lastPosition_1 = linearLayoutManager.getPosition(topView);
                }
            }
        });
        recyclerView.addOnScrollListener(mOnScrollListener);
        return view;
    }

    /**
     * The early return stops repeated end-of-list callbacks from setting the footer again while it
     * is already Loading.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //设置footview状态
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 8, LoadingFooter.State.Loading, null);
        }

    };

    /**
     * Adapter over the shared list: position 0 shows the in-row tab header and hides the content
     * layout, and every other position shows money and num. Each row is tagged for the scroll
     * listener's translation logic.
     */
    public class MyrecycleView extends RecyclerView.Adapter<MyrecycleView.MyVH> {
        public static final int FIRST_STICKY_VIEW = 1;
        public static final int HAS_STICKY_VIEW = 2;
        public static final int NONE_STICKY_VIEW = 3;
        /**
         * Same ArrayList as the fragment's list, so clearing it here also clears list.
         */
        private ArrayList<Car> newses;
        private Context mContext;
        FragmentManager fragmentManager;
        FragmentTransaction transaction;
        private Fragment f1;
        private Fragment f2;
        public MyrecycleView(ArrayList<Car> newses, Context context) {
            this.mContext = context;
            this.newses = newses;
        }

        @Override
        public MyVH onCreateViewHolder(ViewGroup parent, final int viewType) {
            return new MyVH(LayoutInflater.from(mContext).inflate(R.layout.item_text, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyVH holder, int position) {
            if (position == 0) {
                holder.head.setVisibility(View.VISIBLE);
                holder.itemView.setTag(FIRST_STICKY_VIEW);
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.itemView.setTag(NONE_STICKY_VIEW);
                holder.head.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);
            }

            holder.itemView.setContentDescription("1");
            // Every Car needs non-null money and num, since toString is called on them even for
            // position 0, where the text is hidden.
            holder.tv1.setText(newses.get(position).money.toString());
            holder.tv2.setText(newses.get(position).num.toString());
            // The in-row tabs switch lists like the pinned tabs, but with no already-shown check
            // and no scroll restore; each bind sets a new listener.
            holder.headfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragmentposition = "0";
                    newses.clear();
                    newses.addAll(falist);
                    notifyDataSetChanged();

                }
            });
            holder.headhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragmentposition = "1";
                    newses.clear();
                    newses.addAll(huilist);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return newses.size();
        }

        class MyVH extends RecyclerView.ViewHolder {
            LinearLayout head;
            LinearLayout layout;
            TextView tv1, tv2;
            TextView headfa;
            TextView headhui;
            ViewPager viewpager;

            public MyVH(View itemView) {
                super(itemView);
                head = (LinearLayout) itemView.findViewById(R.id.head);
                layout = (LinearLayout) itemView.findViewById(R.id.layout);
                tv1 = (TextView) itemView.findViewById(R.id.tv1);
                tv2 = (TextView) itemView.findViewById(R.id.tv2);
                headfa = (TextView) itemView.findViewById(R.id.head_fa);
                headhui = (TextView) itemView.findViewById(R.id.head_hui);
            }
        }
    }
}
