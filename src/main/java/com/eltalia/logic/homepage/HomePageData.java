/*
 * Holds a home-page payload as public fields: one ApkInfo and lists of Ads, Ticket, Msg and Cyq,
 * which any caller can read or set directly.
 */
package com.eltalia.logic.homepage;

import com.eltalia.Ui.Main.Fragment.Ads;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.main.Msg;
import com.eltalia.logic.bean.mobileintegral.data.Ticket;
import com.eltalia.logic.bean.user.ApkInfo;

import java.io.Serializable;
import java.util.List;

public class HomePageData implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java serialization of this class stable across recompiles
	 * while the fields stay compatible.
	 */
	private static final long serialVersionUID = -3901458093249578577L;

	public List<Ads> AD021;
	
	public List<Ticket>  C121;
	
	public ApkInfo C001;
	
	public List<Msg> C024;
	
	public List<Cyq> C230;
}
