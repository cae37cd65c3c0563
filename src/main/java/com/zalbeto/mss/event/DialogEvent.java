package com.zalbeto.mss.event;

/**
 * Received by every BaseActivity; it carries no data.
 */
public class DialogEvent {
}
