/*
 * Serializable metadata for one stored file, including MIME type, byte size and checksum.
 */
package app.model;

import java.io.Serializable;

public class Asset implements Serializable {
    public String url;
    public String thumbnail;
    public String name;
    public String mimeType;
    public int sizeBytes;
    public String checksum;
}
