package com.cyneren.wfx.comm.event;

/**
 * Posted when the downloaded zone table starts being parsed.
 */
public class StartParseZoneEvent {
}
