/*
 * Decodes a MaxiCode symbol from its bit matrix: reads the codewords, corrects them with
 * Reed-Solomon and hands the data codewords to the bit-stream parser. The primary message is
 * corrected first because its first codeword holds the mode that fixes the size of the secondary
 * message. The secondary message is corrected as two interleaved halves; then primary and
 * secondary data are joined without their error-correction codewords.
 */
package maxicode;

import barcode.DecodeException;
import barcode.DecodeHintType;
import barcode.FormatException;
import common.BitMatrix;
import common.DecodeResult;
import reedsolomon.GaloisField;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {

  private final ReedSolomonDecoder reedSolomon = new ReedSolomonDecoder(GaloisField.MAXICODE_FIELD);

  /**
   * Here mode selects the block: 0 takes every codeword, 1 the even and 2 the odd offsets from
   * start; it is unrelated to the symbol mode. Only data codewords are written back,
   * error-correction codewords stay as read.
   */
  private void correctErrors(byte[] codewordBytes, int start, int dataCodewords, int ecCodewords, int mode)
      throws DecodeException {
    int codewords = dataCodewords + ecCodewords;

    // mode 0 reads every codeword,
    // modes 1 and 2 only every second one (even or odd)
    int divisor = mode == 0 ? 1 : 2;

    int[] codewordsInts = new int[codewords / divisor];
    for (int i = 0; i < codewords; i++) {
      // Example: mode 2 with 84 data and 40 error-correction codewords fills a 62-entry array,
      // offset 5 going to slot 2.
      if (mode == 0 || i % 2 == mode - 1) {
        codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
      }
    }
    try {
      reedSolomon.decode(codewordsInts, ecCodewords / divisor);
    } catch (ReedSolomonException ignored) {
      throw DecodeException.create();
    }

    // write the corrected data codewords back into codewordBytes
    for (int i = 0; i < dataCodewords; i++) {
      if (mode == 0 || i % 2 == (mode - 1)) {
        codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
      }
    }
  }

  public DecodeResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws FormatException, DecodeException {
    BitMatrixParser parser = new BitMatrixParser(bits);
    byte[] codewords = parser.readCodewords();

    correctErrors(codewords, 0, 10, 10, 0);

    // Low four bits of the corrected first codeword: 2 to 4 carry 84 secondary data codewords, 5
    // carries 68 with more error correction, any other value fails.
    int mode = codewords[0] & 0x0F;
    byte[] datawords;
    switch (mode) {
      case 2:
      case 3:
      case 4:
        // The two halves together span codewords 20 to 143, so the parser must supply at least
        // 144.
        correctErrors(codewords, 20, 84, 40, 1);
        correctErrors(codewords, 20, 84, 40, 2);
        datawords = new byte[94];
        break;
      case 5:
        correctErrors(codewords, 20, 68, 56, 1);
        correctErrors(codewords, 20, 68, 56, 2);
        datawords = new byte[78];
        break;
      default:
        throw FormatException.create();
    }

    // Codewords 10 to 19 are primary error correction and are skipped; the secondary data starts
    // at 20, so 10 + 84 gives 94 datawords and 10 + 68 gives 78.
    System.arraycopy(codewords, 0,  datawords, 0,  10);
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

    return DecodedBitStreamParser.decode(datawords, mode);
  }
}
