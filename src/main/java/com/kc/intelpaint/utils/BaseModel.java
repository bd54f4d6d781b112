/*
 * An empty Serializable type; subclasses inherit only the Serializable marker.
 */
package com.kc.intelpaint.utils;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
