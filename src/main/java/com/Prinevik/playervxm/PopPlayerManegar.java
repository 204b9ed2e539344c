/*
 * Builds an Intent for PlayerPopupService and starts it at once, so constructing the object is the
 * whole call and it keeps no state; which overload runs decides the mode string and the extras.
 */
package com.Prinevik.playervxm;

import android.content.Context;
import android.content.Intent;

/**
 * Each constructor only starts PlayerPopupService; EXTRA_Mode tells it which mode applies and so
 * which extras were sent: "urlex", "url", "live" or "liveex".
 */
public class PopPlayerManegar {
	/**
	 * Same extras as the "url" overload plus the MIM string.
	 */
	public PopPlayerManegar(Context ctx,String Path,String tit,int prog,String MIM) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, Path);
		i.putExtra(PlayerPopupService.EXTRA_Title, tit);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "urlex");
		i.putExtra(PlayerPopupService.EXTRA_MIM, MIM);
		i.putExtra(PlayerPopupService.EXTRA_Prog, prog);
		// If the service is already running, Android delivers this Intent to that instance instead
		// of creating another.
		ctx.startService(i);
	}

	public PopPlayerManegar(Context ctx,String Path,String tit,int prog) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, Path);
		i.putExtra(PlayerPopupService.EXTRA_Title, tit);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "url");
		i.putExtra(PlayerPopupService.EXTRA_Prog, prog);
		ctx.startService(i);
	}
	/**
	 * The id travels with res under EXTRA_res and h under EXTRA_hight; no title or progress is
	 * sent here.
	 */
	public PopPlayerManegar(Context ctx,String idvedio,String res,int h,int typ) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, idvedio);
		i.putExtra(PlayerPopupService.EXTRA_res, res);
		i.putExtra(PlayerPopupService.EXTRA_hight, h);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "live");
		ctx.startService(i);
	}

	/**
	 * Only the id and mode are sent, so the service receives none of the other extras.
	 */
	public PopPlayerManegar(Context ctx,String idvedio) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, idvedio);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "liveex");
		ctx.startService(i);
	}

}
