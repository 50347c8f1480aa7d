/*
 * Serializable link reference: an id and a type.
 */
package app.model;

import java.io.Serializable;

public class ShareLink implements Serializable {
    public String linkId;
    public String linkType;

    @Override
    public String toString() {
        // Formats a JSON-style string with linkId as the id value and linkType as the type value.
        return "{\"id\":\"" + linkId + "\",\"type\":\"" + linkType + "\", \"slug\":\"" + null + "\", \"url\":\"" + null + "\", \"bitly_url\":\"" + null + "\", \"embed_url\":\"" + null + "\"}";
    }
}
