package com.bravano.vvportal.event;

/**
 * Posted on EventBus after a purchase went through; book-store pages reload on it.
 */
public class PaySuccessEvent {
}
