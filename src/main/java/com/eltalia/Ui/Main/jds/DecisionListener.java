/*
 * Callback carrying the selected totals and count from the adapter.
 */
package com.eltalia.Ui.Main.jds;

public interface DecisionListener {
	void Checked(double fakuan, double zhinajin, int count);
}
