package com.zendalor.company.dialog;

/**
 * Holds no state; its listeners keep a reference to it.
 */
public final class RateHelper {
}
