/*
 * Immutable pair of start and end time strings. Its toString renders them as a JSON-style object
 * with start_time and end_time keys, putting the values in as they are.
 */
package app.events.ui.create;

import app.util.helpers.AppHelpers;

public class TimeRange {
    public final String startTime;
    public final String endTime;

    public TimeRange(String start_time, String end_time) {
        this.startTime = start_time;
        this.endTime = end_time;
    }

    @Override
    public String toString() {
        // Example: start 10:00 and end 12:00 produce {"start_time":"10:00", "end_time": "12:00"},
        // with the spacing shown.
        return AppHelpers.newBuilderWith("{\"start_time\":\"")
                .append(startTime)
                .append("\", \"end_time\": \"")
                .append(endTime)
                .append("\"}")
                .toString();
    }
}
