/*
 * Contract for fragments that handle a back press and report it as a boolean.
 */
package com.eltalia.Utils.Base;

public interface FragmentBackHandler {

	boolean onBackPressed();

}
