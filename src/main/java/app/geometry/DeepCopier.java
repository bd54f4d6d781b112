/*
 * Deep-copies an object by serializing it into an in-memory byte array and deserializing a new
 * instance, so the object and everything it references must be Serializable. Every failure,
 * including a member that is not serializable or a class that cannot be loaded, is rethrown
 * wrapped in an unchecked RuntimeException.
 */
package app.geometry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepCopier {
    public static <T> T copy(T orig) throws RuntimeException {
        Object obj;
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(orig);
            // Flushed before the bytes are taken so that buffered data is included.
            out.flush();

            // Make an input stream from the byte array and read a copy of the object back in.
            in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            obj = in.readObject();

        }
        catch(Exception exc) {
            throw new RuntimeException(exc);
        }
        finally {
            // Both streams are closed in finally; a failing close throws its own RuntimeException,
            // which replaces any exception already leaving the try block.
            try{
                if(out != null){
                    out.close();
                }
            }
            catch(IOException exc) {
                throw new RuntimeException(exc);
            }

            try {
                if(in != null)
                    in.close();
            }
            catch(IOException exc) {
                throw new RuntimeException(exc);
            }

        }

        // Unchecked cast; a null orig is written as null and comes back as null.
        return (T)obj;
    }
}
