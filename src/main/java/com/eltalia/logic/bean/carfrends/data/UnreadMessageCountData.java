/*
 * Binds RespData's result field to UnreadMessageCount and gives the subclass its own
 * serialVersionUID for serialization.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.UnreadMessageCount;
import com.eltalia.logic.bean.common.RespData;

public class UnreadMessageCountData extends RespData<UnreadMessageCount> {

    private static final long serialVersionUID = -5458753817076584551L;

}
