/*
 * Sorts business-friend entries by pinyin by passing ChineseSortUtil.sortByPinyin the list
 * together with a getter that returns each entry's getSjMc value as the sort name.
 */
package com.eltalia.Utils;

import com.eltalia.lichenqi_activity.MyBusinessFriendActivity;

import java.util.List;

/**
 * 商友列表按商家名称的拼音排序（排序规则同 ChineseSortUtil）
 */
public class ShangYouChinessSortUtil {

    public static void sortList(List<MyBusinessFriendActivity.ShangListData> list) {
        ChineseSortUtil.sortByPinyin(list, new ChineseSortUtil.NameGetter<MyBusinessFriendActivity.ShangListData>() {
            @Override
            public String getName(MyBusinessFriendActivity.ShangListData item) {
                return item.getSjMc();
            }
        });
    }
}
