// Stand-in for the AdsMogo ad SDK (no ad network here): the custom platform type that
// AdsMogoListener names. No custom platform exists here.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
