/*
 * Builds one emotion page entirely in code. It reads the emotion type from the arguments, takes
 * that type's emotion names in map order, and shows them in a seven-column grid of 32dp images
 * padded by 10dp. A delete cell is appended after the names. The nested adapter returns each
 * cell's name, or null for the delete cell, and the shared click handler turns a name into an
 * inserted emotion and null into a backspace.
 */
package com.eltalia.Ui.imchart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.imchart.utils.EmotionUtils;
import com.eltalia.Ui.imchart.utils.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 表情面板页：按参数 EMOTION_MAP_TYPE 显示一种表情，每行 7 个，最后一格为删除键。
 */
public class EmotiomComplateFragment extends BaseFragment {
    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the argument is absent, the classic emotion type is used.
        int emotionType = args.getInt(FragmentFactory.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);
        List<String> emotionNames = new ArrayList<>();
        // A LinkedHashMap keeps insertion order, so cells follow the map's order. A null map
        // leaves the list empty, and the grid then holds only the delete cell.
        LinkedHashMap<String, Integer> emojiMap = EmotionUtils.getEmojiMap(emotionType);
        if (emojiMap != null) {
            emotionNames.addAll(emojiMap.keySet());
        }
        int padding = dip2px(getActivity(), 10);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setSelector(android.R.color.transparent);
        gridView.setAdapter(new EmotionGridViewAdapter(getActivity(), emotionNames, emotionType));
        // The listener comes from the shared singleton, which inserts into whichever EditText was
        // last attached to it.
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity())
                .getOnItemClickListener(emotionType));
        return gridView;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // dp is converted to pixels with rounding. For example, 10dp at density 2.75 is 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 表情格子：getItem 返回表情编码，删除键返回 null。
     */
    static class EmotionGridViewAdapter extends BaseAdapter {
        private final Context context;
        private final List<String> emotionNames;
        private final int emotionType;
        private final int itemSize;

        EmotionGridViewAdapter(Context context, List<String> emotionNames, int emotionType) {
            this.context = context;
            this.emotionNames = emotionNames;
            this.emotionType = emotionType;
            this.itemSize = dip2px(context, 32);
        }

        @Override
        public int getCount() {
            // One extra cell beyond the names holds the delete key, so it always sits last.
            return emotionNames.size() + 1;
        }

        @Override
        public String getItem(int position) {
            // The click handler depends on this contract: a name for an emotion cell, null for the
            // delete cell.
            return position < emotionNames.size() ? emotionNames.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused as they are; only new ones get the size and scale type.
            ImageView iv = (ImageView) convertView;
            if (iv == null) {
                iv = new ImageView(context);
                iv.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            String name = getItem(position);
            if (name == null) {
                iv.setImageResource(R.drawable.shanchu);
            } else {
                iv.setImageResource(EmotionUtils.getImgByName(emotionType, name));
            }
            return iv;
        }
    }
}
