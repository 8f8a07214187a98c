package com.zendalor.company.dialog;

public final class MovieRequest {
    /**
     * Set on each submit from stored preferences.
     */
    String domain;
}
