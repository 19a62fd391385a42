package com.eltalia.Ui.Main.qgwzcx;

import java.io.Serializable;
import java.util.List;

public class VDetailDatas implements Serializable {
	 public Integer wfjfs;
	 public Integer fkje;
	 public Integer wzsl;
	 
	 /**
	  * Package-private and typed with com.eltalia.logic.VDetail, not the VDetail of this package.
	  */
	 List<com.eltalia.logic.VDetail> surveilList;
	 
}
