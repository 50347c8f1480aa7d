/*
 * Serializable, so a whole match can be put into an Intent or Bundle.
 */
package app.model;

import java.io.Serializable;

/**
 * A cricket match that predictions are made on. Times are the server's "yyyy-MM-ddTHH:mm:ss" in
 * Indian time; predictions open predictionStartHour hours before the match starts.
 */
public class Match implements Serializable {
    public String id;
    public String matchName;
    public String team1;
    public String team1Flag;
    public String team2;
    public String team2Flag;
    public String matchDatetime;
    /**
     * The lead in hours before matchDatetime. For example, 2 with a 19:30 start opens predictions
     * at 17:30.
     */
    public int predictionStartHour;
}
