/*
 * Builds the chat input panel: it inflates a bar with text field, emoji, voice, photo and send
 * buttons, wires them into an EmotionKeyboard, and fills a paged emoji area with a row of tabs
 * below it. onCreateView runs in a fixed order: read the argument flags, look up the views, build
 * the keyboard, then fill the pager and the tab list. The keyboard and
 * GlobalOnItemClickManagerUtils both insert into one text field, either the bar's own field or a
 * content view supplied beforehand through bindToContentView. The finished keyboard is handed to
 * the host activity, which must implement FragmentInterface.
 */
package com.eltalia.Ui.imchart.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.Phonographic.AudioRecordButton;
import com.eltalia.Ui.imchart.activity.Chat_NewMessageActivity;
import com.eltalia.Ui.imchart.adapter.HorizontalRecyclerviewAdapter;
import com.eltalia.Ui.imchart.adapter.NoHorizontalScrollerVPAdapter;
import com.eltalia.Ui.imchart.emotionkeyboardview.EmotionKeyboard;
import com.eltalia.Ui.imchart.emotionkeyboardview.NoHorizontalScrollerViewPager;
import com.eltalia.Ui.imchart.model.ImageModel;
import com.eltalia.Ui.imchart.utils.GlobalOnItemClickManagerUtils;
import com.eltalia.Ui.imchart.utils.SharedPreferencedUtils;

import java.util.ArrayList;
import java.util.List;

public class EmotionMainFragment extends BaseFragment {
    /**
     * Argument keys read with getBoolean in onCreateView. An absent key yields false, so unless
     * BIND_TO_EDITTEXT is true the content view is used as the input field.
     */
    public static final String BIND_TO_EDITTEXT = "bind_to_edittext";
    public static final String HIDE_BAR_EDITTEXT_AND_BTN = "hide bar's editText and btn";
    /**
     * Preference key for the selected tab index. The click handler reads the previous selection
     * from here rather than from CurrentPosition.
     */
    private static final String CURRENT_POSITION_FLAG = "CURRENT_POSITION_FLAG";
    private HorizontalRecyclerviewAdapter horizontalRecyclerviewAdapter;
    private NoHorizontalScrollerViewPager viewPager;
    private RecyclerView recyclerview_horizontal;
    private EditText bar_edit_text;
    private ImageView photo_add;
    private ImageView voice_im;
    private AudioRecordButton voice_bt;
    private ImageView bar_emotion_btn;
    private Button bar_btn_send;
    private int CurrentPosition = 0;
    private boolean isBindToBarEditText = true;
    private boolean isHidenBarEditTextAndBtn = false;
    private FragmentInterface listter;
    /**
     * Pager pages; replaceFragment clears and refills this list on each call.
     */
    List<Fragment> fragments = new ArrayList<>();
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * Must be set through bindToContentView before onCreateView. When the bar field is not bound,
     * this view is cast to EditText, so it must be one.
     */
    private View contentView;//绑定内容view

    /**
     * Throws IllegalArgumentException unless the host implements FragmentInterface, which
     * onCreateView relies on later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentInterface) {
            listter = (FragmentInterface) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    /**
     * initView must run before the keyboard builder because the builder reads the fields it fills.
     * The host must also be a Chat_NewMessageActivity, since getActivity() is cast to that class
     * to register the touch listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_fragment_main_emotion, container, false);
        // Bundle.getBoolean returns false for a missing key, which replaces the field default of
        // true for isBindToBarEditText.
        isHidenBarEditTextAndBtn = args.getBoolean(HIDE_BAR_EDITTEXT_AND_BTN);
        isBindToBarEditText = args.getBoolean(BIND_TO_EDITTEXT);

        initView(rootView);

        //绑定输入事件View方式
        mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setEmotionView(rootView.findViewById(R.id.ll_emotion_layout))//绑定表情面板
                .setMenuView(rootView.findViewById(R.id.ll_chat_photo))//绑定菜单面板
                .bindToContent(contentView)//绑定内容view
                .bindToEditText(isBindToBarEditText ? bar_edit_text : (EditText) contentView, bar_btn_send)//判断绑定那种EditView
                .bindToEmotionButton(bar_emotion_btn)//绑定表情按钮弹出表情面板
                .bindToVoiceButton(voice_im,voice_bt)
                .bindToAddButton(photo_add)
                .build();

        // Runs after initView because it uses viewPager and recyclerview_horizontal.
        initDatas();

        //注册一个空的触摸监听
        Chat_NewMessageActivity.MyTouchListener myTouchListener = new Chat_NewMessageActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
            }
        };
        //将myTouchListener注册到分发列表
        ((Chat_NewMessageActivity) getActivity()).registerMyTouchListener(myTouchListener);

        //全局设置表情内容布局
        GlobalOnItemClickManagerUtils globalOnItemClickManager = GlobalOnItemClickManagerUtils.getInstance(getActivity());
        // The emoji click manager is pointed at the same field the keyboard was bound to, so emoji
        // taps and the keyboard act on one field.
        if (isBindToBarEditText) {
            // 设置绑定的编辑框
            globalOnItemClickManager.attachToEditText(bar_edit_text);
        } else {
            // 设置绑定的编辑框
            globalOnItemClickManager.attachToEditText((EditText) contentView);
            // 设置绑定的emotionkeyboard,这里是绑定activity中的EditText
            mEmotionKeyboard.bindToEditText((EditText) contentView, bar_btn_send);
        }

        // Called last so the host receives a fully bound keyboard. listter is set here because
        // onAttach has already run.
        listter.process(mEmotionKeyboard);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listter = null;
    }

    /**
     * Takes effect only if called before onCreateView builds the keyboard.
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /* 必须在onCreateView中调用
        * */
    protected void initView(View rootView) {
        // Each cast assumes the layout declares this id with this widget type; a mismatch throws
        // ClassCastException.
        viewPager = (NoHorizontalScrollerViewPager) rootView.findViewById(R.id.vp_emotionview_layout);
        recyclerview_horizontal = (RecyclerView) rootView.findViewById(R.id.recyclerview_horizontal);
        bar_emotion_btn = (ImageView) rootView.findViewById(R.id.bar_emotion_btn);
        bar_edit_text = (EditText) rootView.findViewById(R.id.bar_edit_text);
        photo_add = (ImageView) rootView.findViewById(R.id.photo_add);
        bar_btn_send = (Button) rootView.findViewById(R.id.bar_btn_send);
        voice_im = (ImageView) rootView.findViewById(R.id.voice_im);
        voice_bt = (AudioRecordButton) rootView.findViewById(R.id.voice_bt);
    }

    protected void initDatas() {
        //初始化表情集合，与下面底部的横向滚动列表中的名字对应
        replaceFragment();

        // The tab list holds a single entry at index 0, preselected to match the position stored
        // just below.
        List<ImageModel> lists = new ArrayList<>();
        ImageModel model1 = new ImageModel();
        model1.icon = ContextCompat.getDrawable(getActivity(), R.drawable.dbbq_icon);
        model1.flag = "经典笑脸";
        model1.isSelected = true;
        lists.add(model1);

        //默认选中初始化第一个图标为选中状态
        CurrentPosition = 0;
        //初始化第一个位置为选中状态
        SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);
        horizontalRecyclerviewAdapter = new HorizontalRecyclerviewAdapter(getActivity(), lists);

        recyclerview_horizontal.setHasFixedSize(true);
        recyclerview_horizontal.setAdapter(horizontalRecyclerviewAdapter);
        //设置布局管理器
        recyclerview_horizontal.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));

        horizontalRecyclerviewAdapter.setOnClickItemListener(new HorizontalRecyclerviewAdapter.OnClickItemListener() {
            @Override
            public void onItemClick(View view, int position, List<ImageModel> datas) {
                //  刷新底部表情图标显示
                int oldPosition = SharedPreferencedUtils.getInteger(getActivity(), CURRENT_POSITION_FLAG, 0);
                // The stored index, not the field, names the item to clear. Clicking the already
                // selected position 0 clears that item and then sets it again, so it ends up
                // selected.
                datas.get(oldPosition).isSelected = false;
                CurrentPosition = position;
                datas.get(CurrentPosition).isSelected = true;
                SharedPreferencedUtils.setInteger(getActivity(), CURRENT_POSITION_FLAG, CurrentPosition);
                // Only the two rows whose state changed are rebound, not the whole list.
                horizontalRecyclerviewAdapter.notifyItemChanged(oldPosition);
                horizontalRecyclerviewAdapter.notifyItemChanged(CurrentPosition);

                //显示对于的表情内容
                viewPager.setCurrentItem(position, false);

            }

            @Override
            public void onItemLongClick(View view, int position, List<ImageModel> datas) {

            }
        });
    }

    /**
     * Page 0 is the factory fragment and pages 1 to 7 are Fragment1 instances. The fragments list
     * is cleared and refilled each time.
     */
    private void replaceFragment() {
        // The factory's fragment for key 1 is cast to EmotiomComplateFragment; any other type
        // there throws ClassCastException.
        EmotiomComplateFragment factoryFragment = (EmotiomComplateFragment) FragmentFactory.getSingleFactoryInstance().getFragment(1);

        // Clearing first stops repeat calls from appending a second set of pages.
        fragments.clear();
        fragments.add(factoryFragment);
        for (int i = 0; i < 7; i++) {
            Bundle b = new Bundle();
            // Page i+1 gets the label "Fragment-i"; for example, the last page, index 7, carries
            // "Fragment-6".
            b.putString("Interge", "Fragment-" + i);

            Fragment1 fg = Fragment1.newInstance(Fragment1.class, b);
            fragments.add(fg);
        }
        // The adapter is given the activity's fragment manager, not this fragment's child manager.
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * Implemented by the host activity to receive the keyboard built in onCreateView.
     */
    public interface FragmentInterface {
        void process(EmotionKeyboard content);
    }
}
