package com.Prinevik.playervxm;

import android.content.Context;
import android.content.Intent;

/**
 * Each constructor only starts PlayerPopupService; EXTRA_BB tells it which mode applies and so
 * which extras were sent: "urlex", "url", "live" or "liveex".
 */
public class PopPlayerManegar {
	public PopPlayerManegar(Context ctx,String Path,String tit,int prog,String MIM) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra("EXTRA_PLAYLIST", Path);
		// EXTRA_SHUFFLE carries tit here, not a shuffle setting.
		i.putExtra("EXTRA_SHUFFLE", tit);
		i.putExtra("EXTRA_BB", "urlex");
		i.putExtra("EXTRA_MIme", MIM);
		i.putExtra("EXTRA_prog", prog);
		ctx.startService(i);
	}

	public PopPlayerManegar(Context ctx,String Path,String tit,int prog) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra("EXTRA_PLAYLIST", Path);
		i.putExtra("EXTRA_SHUFFLE", tit);
		i.putExtra("EXTRA_BB", "url");
		i.putExtra("EXTRA_prog", prog);
		ctx.startService(i);
	}
	public PopPlayerManegar(Context ctx,String idvedio,String res,int h,int typ) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra("EXTRA_PLAYLIST", idvedio);
		i.putExtra("EXTRA_res", res);
		i.putExtra("EXTRA_higt", h);
		i.putExtra("EXTRA_BB", "live");
		ctx.startService(i);
	}

	/**
	 * Only the id and mode are sent.
	 */
	public PopPlayerManegar(Context ctx,String idvedio) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra("EXTRA_PLAYLIST", idvedio);
		i.putExtra("EXTRA_BB", "liveex");
		ctx.startService(i);
	}

}
