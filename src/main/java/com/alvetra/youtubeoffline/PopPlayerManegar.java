/*
 * Starts PlayerPopupService with one popup request; each constructor only fills an intent and
 * calls startService, and its parameter list decides the mode. The path, title, progress and MIME
 * give "urlex"; without the MIME the mode is "url". An id plus a type string gives "liveex", and
 * an id with a resolution and height gives "live".
 */
package com.alvetra.youtubeoffline;

import android.content.Context;
import android.content.Intent;

public class PopPlayerManegar {

	public PopPlayerManegar(Context ctx, String Path, String tit, int prog,
			String MIM) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, Path);
		i.putExtra(PlayerPopupService.EXTRA_Title, tit);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "urlex");
		i.putExtra(PlayerPopupService.EXTRA_MIM, MIM);
		i.putExtra(PlayerPopupService.EXTRA_Prog, prog);
		ctx.startService(i);
	}
	public PopPlayerManegar(Context ctx, String Path, String tit, int prog) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, Path);
		i.putExtra(PlayerPopupService.EXTRA_Title, tit);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "url");
		i.putExtra(PlayerPopupService.EXTRA_Prog, prog);
		ctx.startService(i);
	}

	/**
	 * Only the id and mode are sent, so the service's handling of "liveex" reads no other extras.
	 */
	public PopPlayerManegar(Context ctx, String idvedio, String type) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, idvedio);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "liveex");
		ctx.startService(i);
	}

	/**
	 * The height is stored under EXTRA_hight, and the service falls back to 240 only when this
	 * extra is absent.
	 */
	public PopPlayerManegar(Context ctx, String idvedio, String res, int h,
			int typ) {
		Intent i = new Intent(ctx, PlayerPopupService.class);
		i.putExtra(PlayerPopupService.EXTRA_IDVedio, idvedio);
		i.putExtra(PlayerPopupService.EXTRA_res, res);
		i.putExtra(PlayerPopupService.EXTRA_hight, h);
		i.putExtra(PlayerPopupService.EXTRA_Mode, "live");
		ctx.startService(i);

	}
}
