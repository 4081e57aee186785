package com.bravano.vvportal.callback;

/**
 * The channel page's style source, handed by ChannelAdapter to its holders.
 */
public interface ChannelSource {
}
