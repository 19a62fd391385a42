/*
 * Builds one page of a seven-column smiley picker for an EditText. Page typeIndex covers twenty
 * entries of SmileyParser.DEFAULT_SMILEY_RES_IDS, followed by one delete icon. Tapping a smiley
 * inserts its text from mSmileyTexts at the cursor, and tapping the delete icon sends a delete key
 * to the field. The static parser is replaced on every call, so click listeners on all pages use
 * the most recently created one.
 */
package com.eltalia.lichenqi_activity.util;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.eltalia.R;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetSmileView {
    private static SmileyParser parser;

    public static GridView createGridView(final int typeIndex, Context context, final EditText editText) {
        parser = new SmileyParser(context);
        // 生成gridView
        GridView view = new GridView(context);
        ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // 每一页的第一条数据的索引数
        final int start = typeIndex * 20;
        // 每一页最后一条数据的索引数
        int end = (typeIndex + 1) * 20;
        // The last page may be short. With 50 ids, page 2 clamps end to 50 and holds 10 smileys
        // plus the delete icon.
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // close equals the index the delete icon would have if it were counted as a smiley. In the
        // page above, the delete icon sits at position 10, and 40 + 10 equals close 50.
        final int close = end;
        for (int i = start; i < end; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        // 最后添加一个删除图标
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);
        // 生成适配器
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, listItems, R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        // 设置gridView属性
        view.setNumColumns(7);
        view.setBackgroundColor(context.getResources().getColor(R.color.white));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);

        /* 监听grid中的每一项的事件 */
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // 如果选中是除去最后一个item
                if ((start + position) != close) {
                    String str = parser.mSmileyTexts[start + position];
                    int index = editText.getSelectionStart();
                    Editable editable = editText.getEditableText();
                    // A cursor of -1 or one at or past the end appends the text; otherwise the
                    // text is inserted at the cursor.
                    if (index < 0 || index >= editable.length()) {
                        editable.append(parser.replace(str));
                    } else {
                        editable.insert(index, parser.replace(str));
                    }
                } else {
                    // Simulating KEYCODE_DEL lets the field's own key handling remove the
                    // character before the cursor.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return view;
    }
}
