/*
 * Turns an LZW-style stream of variable-width codes back into bytes. Each multi-byte dictionary
 * entry is stored only as the position and length of its bytes in the output already written. The
 * input is a four-byte little-endian size, then one literal byte, then bits taken lowest bit
 * first. Where entries start with the previous string's last byte, a flag bit can first select one
 * of them by its index in that chain. The static fields size the tables on every call;
 * staticSuperCleaningRoutine zeroes them, so decompress needs staticClinitSuperClone to have run
 * after it.
 */
package com.pi.lorridex;

import calrarel.CalraRel;

/**
 * Class handling decompression of lzw code.
 */
public final class LzDecoder {
    public static int alphabetSize;
    /**
     * Table size and end-of-chain marker in sibling; it must be at least 256, since codes 0 to 255
     * are always written.
     */
    public static int maxEntries;

    static {
        CalraRel.classLoaded("com.pi.lorridex.a");
        alphabetSize = 256;
        maxEntries = 5000;
    }

    /**
     * Decompresses input array.
     * @param inputData array to be decompressed
     * @return decompressed array
     */
    public static byte[] decompress(byte[] inputData) {
        // Tables indexed by code: character holds an entry's first byte, prefix its last byte,
        // codeLength its length, prevLength where it starts in result, and sibling the next entry
        // sharing its first byte.
        byte[] character = new byte[maxEntries];
        byte[] prefix = new byte[maxEntries];
        int[] sibling = new int[maxEntries];
        int[] codeLength = new int[maxEntries];
        int[] prevLength = new int[maxEntries];
        int prevCode = -1;
        int currentCode = 0;
        int currentBit = 0;
        int lastByte = -1;
        int outputIterator = 0;
        int inputIterator = 5;

        // lets build dictionary
        for (byte b = Byte.MIN_VALUE; b < Byte.MAX_VALUE; b++) {
            // Code i holds the byte i - 128, so code 0 is -128; byte 127 is handled after the
            // loop, because a byte counter cannot go beyond it.
            prevLength[currentCode] = b & 255;
            prefix[currentCode] = b;
            character[currentCode] = b;
            codeLength[currentCode] = 1;
            sibling[currentCode] = maxEntries;
            currentCode++;
        }
        prevLength[currentCode] = Byte.MAX_VALUE;
        prefix[currentCode] = Byte.MAX_VALUE;
        character[currentCode] = Byte.MAX_VALUE;
        codeLength[currentCode] = 1;
        sibling[currentCode] = maxEntries;
        currentCode++;
        for (int i = 256; i < maxEntries; i++) {
            prevLength[i] = -1;
            prefix[i] = 0;
            character[i] = 0;
            codeLength[i] = 0;
            sibling[i] = maxEntries;
        }

        // dictionary built
        int[] stack = new int[maxEntries];
        int iterator;
        // Size is the unsigned little-endian int in bytes 0 to 3, plus one, so 10 00 00 00 gives
        // an array of 17.
        byte[] result = new byte[(inputData[0] << 0 & 255) + (inputData[1] << 8 & 65280) + (inputData[2] << 16 & 16711680) + (inputData[3] << 24 & -16777216) + 1];
        result[outputIterator++] = inputData[4];
        int code = 0;
        int previousPos = -1;
        int firstOfString;
        // Shifting the byte mask sign-extends, but a fresh byte is loaded after eight shifts, so
        // no filled-in bit is ever read.
        byte mask = inputData[inputIterator++];
        // Each slot holds the newest entry starting with that byte, the chain's tail; starting it
        // at c makes sibling[c] the first link.
        int[] firstCharHeads = new int[256];
        for (int i = 0; i < 256; i++) {
            firstCharHeads[i] = i;
        }
        int nextFree;

        // Stops once at most one input byte is left unloaded.
        while (inputIterator < inputData.length - 1) {
            if (currentCode == maxEntries) { // clearing code
                currentCode = alphabetSize;
                // With prevCode at -1, the next code adds no entry.
                prevCode = -1;
                for (int i = 0; i < 256; i++) {
                    firstCharHeads[i] = i;
                }
            }
            // flag bit: code is an index into the chain of entries for the previous string's byte
            if (prevCode != -1) {
                int charToMatch = prefix[prevCode] & 255;

                // check if the chain for this byte is not empty
                if ((iterator = sibling[charToMatch]) < maxEntries) {
                    firstOfString = mask & 1;
                    mask >>= 1;
                    if (++currentBit == 8) {
                        mask = inputData[inputIterator++];
                        currentBit = 0;
                    }
                    if (firstOfString == 0) {
                        code = currentCode;
                    } else {
                        // Pushes the chain's entries onto stack in code order up to the tail,
                        // leaving code as the chain length.
                        int last = firstCharHeads[charToMatch] + 1;
                        code = 0;
                        while (iterator < last) {
                            stack[code++] = iterator;
                            iterator = sibling[iterator];
                        }

                    }
                } else {
                    firstOfString = 0;
                    code = currentCode;
                }
            } else {
                firstOfString = 0;
                code = currentCode;
            }
            // read code bits
            int outputStart = outputIterator;
            int i = 0;
            int codeBits = 0;
            // Reads as many bits as code - 1 has: currentCode 257 gives 9 bits, a chain of 5 gives
            // 3, and a chain of 1 reads none and picks stack[0].
            code--;
            while (code > 0) {
                code = code >> 1;
                int bitToAdd = mask & 1;
                codeBits |= bitToAdd << i++;
                mask >>= 1;
                currentBit++;
                if (currentBit == 8) {
                    mask = inputData[inputIterator++];
                    currentBit = 0;
                }
            }
            if (firstOfString == 1) {
                code = stack[codeBits];
            } else {
                code = codeBits;
            }
            // Plain codes write one byte from prefix, or copy codeLength bytes from where the
            // entry first appeared; arraycopy within one array acts as if through a temporary
            // copy, so overlap is handled.
            if (firstOfString == 0) {
                if (codeLength[code] == 1) {
                    result[outputIterator] = prefix[code];
                    lastByte = result[outputIterator];
                    outputIterator++;
                } else {
                    //noinspection SuspiciousSystemArraycopy
                    System.arraycopy(result, prevLength[code], result, outputIterator, codeLength[code]);
                    lastByte = result[prevLength[code]];
                    outputIterator += codeLength[code];
                }
            } else {

                //noinspection SuspiciousSystemArraycopy
                System.arraycopy(result, prevLength[code] + 1, result, outputIterator, codeLength[code] - 1);
                // A chained entry's first byte already ended the previous string, so the copy
                // starts one position on.
                lastByte = result[prevLength[code] + 1];
                outputIterator += codeLength[code] - 1;
            }
            // add to dictionary
            if (prevCode != -1) {
                // Update Dictionary
                nextFree = currentCode;
                currentCode++;
                // The new entry is the previous string plus the first byte just output, and these
                // lie together at previousPos.
                prevLength[nextFree] = previousPos;
                prefix[nextFree] = (byte) lastByte;
                codeLength[nextFree] = codeLength[prevCode] + 1;
                character[nextFree] = character[prevCode];
                // Links the entry after the current tail for its first byte and makes it the new
                // tail.
                sibling[firstCharHeads[character[nextFree] & 0xFF]] = nextFree;
                firstCharHeads[character[nextFree] & 0xFF] = nextFree;
            }
            previousPos = outputStart;
            // A chained string is counted from the shared byte one place back.
            previousPos -= firstOfString;
            prevCode = code;
        }
        return result;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("com.pi.lorridex.a");
        alphabetSize = 256;
        maxEntries = 5000;
    }

    /**
     * With zero sizes, decompress throws ArrayIndexOutOfBoundsException on its first table write.
     */
    public static void staticSuperCleaningRoutine() {
        alphabetSize = 0;
        maxEntries = 0;
    }

}
