/*
 * Builds a zxing decode-hint map from an Intent's extras, where each extra key is the name of a
 * DecodeHintType constant. It returns null rather than an empty map when there are no extras, so
 * callers must handle null.
 */
package app.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads decoding hints from an {@link Intent}
 */
public final class IntentHints {

  private static final String TAG = "c";

  private static final Pattern COMMA_PATTERN = Pattern.compile(",");

  public static Map<DecodeHintType,Object> getHints(Intent intent) {
    Bundle extras = intent.getExtras();
    if (extras == null || extras.isEmpty()) {
      return null;
    }
    Map<DecodeHintType,Object> hints = new EnumMap<>(DecodeHintType.class);

    // Extras named CHARACTER_SET, NEED_RESULT_POINT_CALLBACK or POSSIBLE_FORMATS are skipped and
    // never reach the result.
    for (DecodeHintType hint : DecodeHintType.values()) {
      if (hint == DecodeHintType.CHARACTER_SET ||
          hint == DecodeHintType.NEED_RESULT_POINT_CALLBACK ||
          hint == DecodeHintType.POSSIBLE_FORMATS) {
        continue;
      }
      String hintName = hint.name();
      if (extras.containsKey(hintName)) {
        // For flag hints only the key's presence matters; the stored extra value is ignored.
        if (hint.getValueType().equals(Void.class)) {
          // Void hints are stored as flags
          hints.put(hint, Boolean.TRUE);
        } else {
          Object hintData = extras.get(hintName);
          // A value that is not of the hint's declared type is logged and dropped rather than
          // failing the whole map.
          if (hint.getValueType().isInstance(hintData)) {
            hints.put(hint, hintData);
          } else {
            Log.w(TAG, "Ignoring hint " + hint + " because it is not assignable from " + hintData);
          }
        }
      }
    }

    Log.i(TAG, "Hints from the Intent: " + hints);
    return hints;
  }

}
