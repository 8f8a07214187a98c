package com.zendalor.company.core;

/**
 * Empty type passed to the chained callbacks and never read by them.
 */
public final class AdChain {
}
