/*
 * Activity opened from the header's right-side area; it supplies no first fragment and ignores
 * every JSON response.
 */
package com.eltalia.Ui.community.bbm;

import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class BBMListActivity extends JsonActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }
}
