package com.alvetra.youtubeoffline;

/** Named by a field of CashingVedio that is never set. */
public class AdabtrDownload {
}
