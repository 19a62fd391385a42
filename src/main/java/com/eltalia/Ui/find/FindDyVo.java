/*
 * Holds eleven string fields, each with a plain getter and setter and no other logic; every field
 * is null until it is set. The fields hdpurl, name and moduleDesc share names with the getters
 * FindAdapter reads, though that adapter binds FindVo.findModuleList rather than this class.
 */
package com.eltalia.Ui.find;

public class FindDyVo {

		/**
		 * Values are stored exactly as given, with no parsing or checks, so any format stays as
		 * the setter received it.
		 */
		private String cjsj;
		private String czr;
		private String gxsj;
		private String hdpurl;
		private String id;
		private String mkjc;
		private String moduleDesc;
		private String moduleLj;
		private String name;
		private String onff;
		private String type;

		public String getCjsj() {
			return cjsj;
		}

		public void setCjsj(String cjsj) {
			this.cjsj = cjsj;
		}

		public String getCzr() {
			return czr;
		}

		public void setCzr(String czr) {
			this.czr = czr;
		}

		public String getGxsj() {
			return gxsj;
		}

		public void setGxsj(String gxsj) {
			this.gxsj = gxsj;
		}

		public String getHdpurl() {
			return hdpurl;
		}

		public void setHdpurl(String hdpurl) {
			this.hdpurl = hdpurl;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMkjc() {
			return mkjc;
		}

		public void setMkjc(String mkjc) {
			this.mkjc = mkjc;
		}

		public String getModuleDesc() {
			return moduleDesc;
		}

		public void setModuleDesc(String moduleDesc) {
			this.moduleDesc = moduleDesc;
		}

		public String getModuleLj() {
			return moduleLj;
		}

		public void setModuleLj(String moduleLj) {
			this.moduleLj = moduleLj;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getOnff() {
			return onff;
		}

		public void setOnff(String onff) {
			this.onff = onff;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

}
