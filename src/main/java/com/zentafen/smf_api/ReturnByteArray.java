/*
 * Holds a fixed-length byte array that native calls fill as an output parameter; resize swaps in a
 * new zeroed array, dropping the old contents, and valuesWithCopy returns a fresh copy of the
 * first size bytes.
 */
package com.zentafen.smf_api;

public class ReturnByteArray {
    public ReturnByteArray(int size) {
        value = new byte[size];
        this.size = size;
    }

    public void resize(int size) {
        value = new byte[size];
        this.size = size;
    }

    public int size() {
        return size;
    }

    public byte[] valuesWithCopy() {
        byte[] out = new byte[size];
        System.arraycopy(value, 0, out, 0, size);
        return out;
    }

    private byte[] value;
    private int size;

};
