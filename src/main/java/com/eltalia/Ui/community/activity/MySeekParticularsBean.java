/*
 * Holds a list of suggestion records, each a string-keyed map. The final field keeps the
 * constructor's reference, and the getter returns that same list, so changes made through it are
 * seen by every holder.
 */
package com.eltalia.Ui.community.activity;

import java.util.HashMap;
import java.util.List;

public class MySeekParticularsBean {

    private final List<HashMap<String, Object>> suggestList;

    public List<HashMap<String, Object>> getSuggestList() {
        return suggestList;
    }

    public MySeekParticularsBean(List<HashMap<String, Object>> suggestList) {
        this.suggestList = suggestList;
    }
}
