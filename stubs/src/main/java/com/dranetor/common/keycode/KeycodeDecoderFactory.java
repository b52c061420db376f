/*
 * Stand-in for the maker's keycode decoder, which no registry serves. The keycode check is a
 * licence check: this stand-in decodes no key and refuses every one.
 */
package com.dranetor.common.keycode;

public class KeycodeDecoderFactory
{
    public static KeyDecoder getKeycodeDecoder()
    {
        return new KeyDecoder();
    }
}
