/*
 * Decodes a Data Matrix symbol from a binarized image into a Result. With the PURE_BARCODE hint,
 * extractBits reads the module grid straight from the black matrix, using moduleSize to measure
 * one module. Otherwise RectDetector finds the symbol and supplies both its bits and its corner
 * points. Either bit grid goes to the one shared Decoder, and its text, raw bytes, byte segments
 * and error-correction level are copied into the Result.
 */
package app.datamatrix;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.FormatException;
import com.google.zxing.ChecksumException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.datamatrix.decoder.Decoder;
import detector.RectDetector;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Reader {
    private static final ResultPoint[] NO_RESULT_POINTS = new ResultPoint[0];
    private final Decoder decoder = new Decoder();

    // Samples one bit per module from an image that contains only the unrotated barcode.
    private static BitMatrix extractBits(BitMatrix image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack != null && rightBottomBlack != null) {
            // Only the top row is measured, so the grid is taken to have square modules of this
            // size.
            int moduleSize = moduleSize(leftTopBlack, image);
            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            // For example, set pixels spanning x 10 to 49 with a module size of 4 give (49 - 10 +
            // 1) / 4 = 10 columns; integer division drops any partial module at the edge.
            int matrixWidth = (rightBottomBlack[0] - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth > 0 && matrixHeight > 0) {
                // Moving half a module right and down puts each sample at a module's centre, not
                // its edge; with a module size of 4, column 0 is read at left + 2 and column 1 at
                // left + 6.
                int nudge = moduleSize / 2;
                top += nudge;
                int sampleLeft = left + nudge;
                BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);

                for (int y = 0; y < matrixHeight; ++y) {
                    int sampleY = y * moduleSize + top;

                    for (int x = 0; x < matrixWidth; ++x) {
                        if (image.get(x * moduleSize + sampleLeft, sampleY)) {
                            bits.set(x, y);
                        }
                    }
                }

                return bits;
            } else {
                throw NotFoundException.getNotFoundInstance();
            }
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    // Width of the first run of set bits starting at the top-left corner.
    private static int moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        for (; x < width && image.get(x, y); ++x) {
        }

        // A run that reaches the right edge has no end to measure, so it is reported as not found.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            x -= leftTopBlack[0];
            // A run of zero width would make the later divisions by moduleSize fail, so it is
            // rejected here.
            if (x == 0) {
                throw NotFoundException.getNotFoundInstance();
            } else {
                return x;
            }
        }
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws FormatException, ChecksumException, NotFoundException {
        DecoderResult decoderResult;
        ResultPoint[] points;
        // Only the presence of the PURE_BARCODE key matters; its value is never read, and this
        // path reports no result points.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            decoderResult = this.decoder.decode(extractBits(image.getBlackMatrix()));
            points = NO_RESULT_POINTS;
        } else {
            DetectorResult detectorResult = new RectDetector(image.getBlackMatrix()).detect();
            decoderResult = this.decoder.decode(detectorResult.getBits());
            points = detectorResult.getPoints();
        }

        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        // Each metadata entry is attached only when the decoder supplied a non-null value.
        List byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }

        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }

        return result;
    }

    @Override
    public Result decode(BinaryBitmap image) throws FormatException, ChecksumException, NotFoundException {
        return this.decode(image, (Map) null);
    }

    @Override
    public void reset() {
    }
}
