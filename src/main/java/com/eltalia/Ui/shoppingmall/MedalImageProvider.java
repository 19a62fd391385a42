/*
 * Maps eight fixed medal ids to a pair of drawables, the plain one or its "_h" variant chosen by
 * isLight. getImage returns the loaded Drawable and getImageResource returns the resource id,
 * giving null and 0 for an unknown id. Both chains list the same ids, so a new medal must be added
 * to both.
 */
package com.eltalia.ui.shoppingmall;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.eltalia.R;

public class MedalImageProvider {

	/**
	 * 根据奖牌的id和用户是否持有奖牌来获取不同的奖牌图片
	 * 
	 * @param medalId
	 * @param isLight
	 * @return
	 */
	public static Drawable getImage(Context context, String medalId, boolean isLight) {
		
		// equals is called on medalId itself, so a null id throws NullPointerException; unknown
		// ids fall through to null.
		if(medalId.equals("1506300001")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_jgdr):context.getResources().getDrawable(R.drawable.xz_jgdr_h);
		}else if(medalId.equals("1507170022")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_qxns):context.getResources().getDrawable(R.drawable.xz_qxns_h);
		}else if(medalId.equals("1507200004")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_hljl):context.getResources().getDrawable(R.drawable.xz_hljl_h);
		}else if(medalId.equals("1507210013")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_gzkk):context.getResources().getDrawable(R.drawable.xz_gzkk_h);
		}else if(medalId.equals("1507220005")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_gxlr):context.getResources().getDrawable(R.drawable.xz_gxlr_h);
		}else if(medalId.equals("1502548618")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_whhcz):context.getResources().getDrawable(R.drawable.xz_whhcz_h);
		}else if(medalId.equals("1507228406")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_rqkr):context.getResources().getDrawable(R.drawable.xz_rqkr_h);
		}else if(medalId.equals("1507918257")){
			return isLight ? context.getResources().getDrawable(R.drawable.xz_jtbb):context.getResources().getDrawable(R.drawable.xz_jtbb_h);
		}
		
		return null;
	}
	
	public static int getImageResource(Context context, String medalId, boolean isLight) {
		
		
		// Comparing with the literal first means a null id returns 0 instead of throwing.
		if("1506300001".equals(medalId)){
			return isLight ? R.drawable.xz_jgdr:R.drawable.xz_jgdr_h;
		}else if("1507170022".equals(medalId)){
			return isLight ? R.drawable.xz_qxns:R.drawable.xz_qxns_h;
		}else if("1507200004".equals(medalId)){
			return isLight ? R.drawable.xz_hljl:R.drawable.xz_hljl_h;
		}else if("1507210013".equals(medalId)){
			return isLight ? R.drawable.xz_gzkk:R.drawable.xz_gzkk_h;
		}else if("1507220005".equals(medalId)){
			return isLight ? R.drawable.xz_gxlr:R.drawable.xz_gxlr_h;
		}else if("1502548618".equals(medalId)){
			return isLight ? R.drawable.xz_whhcz:R.drawable.xz_whhcz_h;
		}else if("1507228406".equals(medalId)){
			return isLight ? R.drawable.xz_rqkr:R.drawable.xz_rqkr_h;
		}else if("1507918257".equals(medalId)){
			return isLight ? R.drawable.xz_jtbb:R.drawable.xz_jtbb_h;
		}
		
		// 0 is never a valid resource id, so callers can test for it.
		return 0;
	}
}
