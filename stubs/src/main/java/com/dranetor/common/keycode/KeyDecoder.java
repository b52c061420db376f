/*
 * Stand-in for the maker's keycode decoder, which no registry serves. The keycode check is a
 * licence check: this stand-in decodes no key and refuses every one.
 */
package com.dranetor.common.keycode;

/**
 * Decodes a keycode and answers its properties. Here no key can be decoded, so SetKey always
 * throws and no property is ever known.
 */
public class KeyDecoder
{
    public void SetKey(String keycode) throws Exception
    {
        throw new Exception("no keycode decoder is available here: the keycode cannot be checked");
    }

    public int GetIntProperty(int property)
    {
        throw new IllegalStateException("no keycode has been decoded");
    }
}
