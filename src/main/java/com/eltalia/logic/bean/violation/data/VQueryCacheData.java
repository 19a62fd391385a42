/*
 * Serializable wrapper around one public list of VQuery entries, which is null until assigned.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.violation.VQuery;

import java.io.Serializable;
import java.util.List;

public class VQueryCacheData implements Serializable {

	private static final long serialVersionUID = -3470396568069287885L;

	public List<VQuery> cacheDataList;

}
