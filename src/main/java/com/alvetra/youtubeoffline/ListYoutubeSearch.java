package com.alvetra.youtubeoffline;

/** The video grid under the name the related-videos screens use. */
public class ListYoutubeSearch extends GridFragment {
}
