package com.Prinevik.playervxm.util;

/** Named by FullscreenActivity's field; the activity never creates one. */
public class SystemUiHider {
}
