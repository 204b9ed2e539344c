package com.Prinevik.MSPlayer;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
