/*
 * Lets an implementer be told which BaseFragment is currently selected.
 */
package com.eltalia.Ui.Main.Fragment;

import com.eltalia.Utils.Base.BaseFragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BaseFragment selectedFragment);
}
