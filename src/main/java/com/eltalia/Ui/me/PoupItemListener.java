/*
 * Declares two no-argument callbacks, selectDelete and cleanAll, for an implementer to act on.
 */
package com.eltalia.ui.me;

interface PoupItemListener {

		void selectDelete();

		void cleanAll();
	}
