package com.alvetra.youtubeoffline;

/** The player's network helpers, under the app's name. */
public class Utlz extends com.Prinevik.playervxm.Utlz {
}
