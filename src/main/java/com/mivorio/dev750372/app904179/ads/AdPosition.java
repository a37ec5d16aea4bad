/*
 * Enum of ad placements; CONTENT is its only value.
 */
package com.mivorio.dev750372.app904179.ads;

/** Where on a screen an ad is placed. */
public enum AdPosition {
    CONTENT
}
