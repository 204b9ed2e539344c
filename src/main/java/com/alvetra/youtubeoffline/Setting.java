/*
 * Process-wide static flags, cache paths and the shared cache adapter, read and written directly
 * by other classes.
 */
package com.alvetra.youtubeoffline;

public class Setting {
	static boolean PlayAnimation = false;
	static AdabterCashing mAdapter;
	static String PathSaveDir = "/.sp/.94/.743/.cache/";
	static String PathSaveDirV = "/.sp/.94/.743/.cache/";
	static boolean Show = false;
	static boolean ShowDelCash = false;
	static boolean Login = false;
}
