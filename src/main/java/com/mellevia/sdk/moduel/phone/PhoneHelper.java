/*
 * prepare() has an empty body, so calling it at any time has no effect.
 */
package com.mellevia.sdk.moduel.phone;

/**
 * Phone-related set-up run on the main thread before init. Nothing of the phone needs setting up
 * before init in this SDK: the phone's SIM and network are read when a request needs them.
 */
public final class PhoneHelper {

    public static void prepare() {
    }
}
