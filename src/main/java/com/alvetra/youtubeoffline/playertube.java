package com.alvetra.youtubeoffline;

/** The screen the caching notification opens: the main screen. */
public class playertube extends MainActivity {
}
