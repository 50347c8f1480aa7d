/*
 * Holds campaign attribution parameters in UTM style, plus pId, cId and clickId, with a readable
 * toString.
 */
package app.model;

public class UtmParams {
    public String utmSource;
    public String utmMedium;
    public String utmContent;
    public String utmCampaign;
    public String pId;
    public String cId;
    public String clickId;

    /**
     * Arguments are stored exactly as given, with no null checks or trimming.
     */
    public UtmParams(String utmSource, String utmMedium, String utmContent, String utmCampaign, String pId, String cId, String clickId, String matchType) {
        this.utmSource = utmSource;
        this.utmMedium = utmMedium;
        this.utmContent = utmContent;
        this.utmCampaign = utmCampaign;
        this.pId = pId;
        this.cId = cId;
        this.clickId = clickId;
    }

    @Override
    public String toString() {
        // Labels the dump UtmObject and prints the UTM fields under utm_ snake_case keys and the
        // rest under their field names.
        return "UtmObject{" +
                "utm_source='" + utmSource + '\'' +
                ", utm_medium='" + utmMedium + '\'' +
                ", utm_content='" + utmContent + '\'' +
                ", utm_campaign='" + utmCampaign + '\'' +
                ", pId='" + pId + '\'' +
                ", cId='" + cId + '\'' +
                ", clickId='" + clickId + '\'' +
                '}';
    }
}
