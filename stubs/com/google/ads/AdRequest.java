package com.google.ads;

/** Stand-in for the ad service's request: carries nothing, since no ad server is asked. */
public class AdRequest {
}
