/*
 * A store of JSON log entries waiting to be sent: store adds one, readJson takes a batch, and
 * delete drops a batch once it has been handled.
 */
package cache;

import org.json.JSONObject;

public interface Cache {

    /** A batch of stored entries, keyed by entry id, whose text adds up to at most maxLength. */
    JSONObject readJson(long maxLength);

    /** Removes the entries named by the keys of a batch (a JSONObject) or one entry id. */
    void delete(Object entries);

    /** Stores one entry (its text form) of the given kind. */
    void store(Object entry, int kind);
}
