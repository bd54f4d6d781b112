/*
 * Decodes a MaxiCode from an image that holds only the symbol. decode requires the PURE_BARCODE
 * hint and takes the image's black matrix. sampleGrid maps the black bounding box onto a fixed 30
 * by 33 module grid. ZXing's MaxiCode Decoder turns that grid into text, raw bytes and an optional
 * error-correction level, which are wrapped in a Result with no result points.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

public final class MaxiCodeReader implements Reader {
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];
  /**
   * sampleGrid always returns a matrix of this fixed 30 column by 33 row size, whatever the image
   * resolution.
   */
  private static final int MATRIX_WIDTH = 30;
  private static final int MATRIX_HEIGHT = 33;

  private final Decoder decoder = new Decoder();

  /**
   * Decodes a MaxiCode from an image that holds only the barcode;
   * the PURE_BARCODE hint is required.
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    // A missing hints map or a missing PURE_BARCODE key stops decoding at once, so the
    // one-argument decode, which passes null, always throws here.
    if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix bits = sampleGrid(image.getBlackMatrix());
    DecoderResult decoderResult =
        decoder.decode(bits, hints);
    Result result = new Result(decoderResult.getText(),
        decoderResult.getRawBytes(),
        NO_POINTS,
        BarcodeFormat.MAXICODE);
    // The error-correction level is attached as metadata only when the decoder reports one.
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public Result decode(BinaryBitmap image)
      throws NotFoundException, ChecksumException, FormatException {
    return decode(image, null);
  }

  @Override
  public void reset() {
    // do nothing
  }


  private static BitMatrix sampleGrid(final BitMatrix image) throws NotFoundException
  {
    // Bounding box of the black pixels, given as left, top, width and height. A null box is
    // reported as not found.
    int[] enclosingRectangle = image.getEnclosingRectangle();

    if (enclosingRectangle == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2];
    int height = enclosingRectangle[3];

    // Read one bit from the centre of each module; odd rows are shifted by half a module
    final BitMatrix bits = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
    for (int y = 0; y < MATRIX_HEIGHT; y++) {
        // Samples the centre of each row. With height 66, row 0 reads top + 33 / 33 = top + 1, and
        // row 32 reads top + (2112 + 33) / 33 = top + 65.
        final int iy = top + (y * height + height / 2) / MATRIX_HEIGHT;
      for (int x = 0; x < MATRIX_WIDTH; x++) {
        // Samples the centre of each column and adds half a module on odd rows. With width 60, row
        // 0 column 0 reads left + 30 / 30 = left + 1, while row 1 column 0 reads left + (30 + 30)
        // / 30 = left + 2.
        final int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / MATRIX_WIDTH;
        if (image.get(ix, iy)) {
            bits.set(x, y);
        }
      }
    }
    return bits;
  }
}
