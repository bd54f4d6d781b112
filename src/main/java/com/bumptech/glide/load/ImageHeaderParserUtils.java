/*
 * Asks each ImageHeaderParser in list order for an orientation or image type and returns the first
 * definite answer. It returns -1 or UNKNOWN when the source is null or no parser finds an answer.
 * The stream methods make the stream markable, wrapping it in a RecyclingInputStream backed by the
 * ArrayPool when needed. They mark it once and reset it after each parser, so every parser reads
 * the header from the same start. The ByteBuffer method hands the same buffer to each parser and
 * does not reposition it here.
 */
package com.bumptech.glide.load;

import android.support.annotation.Nullable;

import pool.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import stream.RecyclingInputStream;

public final class ImageHeaderParserUtils {

    public static int getOrientation(List<ImageHeaderParser> list, @Nullable InputStream is,
            ArrayPool arrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclingInputStream(is, arrayPool);
        }

        // The read limit is 5 * 1024 * 1024 = 5,242,880 bytes; under the InputStream contract, a
        // parser reading past it may invalidate the mark.
        is.mark(5 * 1024 * 1024);
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            try {
                int orientation = parser.getOrientation(is, arrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // Runs whether the parser returns or throws, so the stream is rewound before the
                // next parser, or before the exception leaves this method.
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromStream(List<ImageHeaderParser> list,
            @Nullable InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclingInputStream(is, byteArrayPool);
        }

        is.mark(5 * 1024 * 1024);
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                // Same rewind as in getOrientation, so a parser that reads a few bytes and answers
                // UNKNOWN does not shift the next parser's view.
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List<ImageHeaderParser> list,
            @Nullable ByteBuffer data) throws IOException {
        if (data == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            ImageHeaderParser parser = list.get(i);
            ImageHeaderParser.ImageType type = parser.getType(data);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
