/*
 * Stand-in for the JHTools channel SDK (com.jhtools.sdk), an outside channel SDK that no registry serves.
 * Not the real SDK: a plain stand-in with the members the HN669 wrappers call.
 */
package com.jhtools.sdk;

public class JHToolsPayParams {
}
