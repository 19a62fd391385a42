package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.TalkRecord;

/**
 * Binds the RespData payload to TalkRecord and adds no fields.
 */
public class TalkRecordData extends RespData<TalkRecord> {

	private static final long serialVersionUID = 8703573492265214026L;

}
