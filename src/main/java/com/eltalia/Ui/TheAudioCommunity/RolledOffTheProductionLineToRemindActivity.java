/*
 * Activity that only shows a fixed layout. It handles no responses and supplies no first fragment.
 */
package com.eltalia.Ui.TheAudioCommunity;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class RolledOffTheProductionLineToRemindActivity extends JsonActivity {
    /**
     * The system calls this overload only for activities set to persist across reboots; it sets
     * the same layout as the plain onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.rolled_off_the_production_line_to_remind_activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolled_off_the_production_line_to_remind_activity);
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    /**
     * Returns null, so no initial fragment is provided to the base class.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
