package com.inmobi.monetization;

/**
 * Stand-in for the InMobi SDK's error codes: why an ad did not load.
 */
public enum IMErrorCode { INVALID_REQUEST, NETWORK_ERROR }
