/*
 * A body part that writes its own boundary, headers and content to the multipart request stream.
 */
package az.net;

import java.io.IOException;
import java.io.OutputStream;

interface IParameter {
    public abstract void writeToStream(OutputStream stream) throws IOException;
}
