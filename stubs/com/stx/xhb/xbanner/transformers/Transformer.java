/*
 * Stand-in for the XBanner library's page transformers (the library is not served by any registry
 * reachable here). Only the transformer the app names exists; this banner simply switches pages.
 */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
