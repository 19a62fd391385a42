/*
 * Specializes RespData so its result field holds a Credits object.
 */
package com.eltalia.logic.bean.main;

import com.eltalia.logic.bean.common.RespData;

public class CreditsData extends RespData<Credits> {

    private static final long serialVersionUID = -6561943855223923809L;

}
