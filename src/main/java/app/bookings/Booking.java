/*
 * Serializable model for a booking or a slot row, built from server JSON. fromJson and
 * fromSlotJson read differently named keys and fill different fields. Both pack the start date,
 * start time, end time, channel URL and slot id into a single-tag TagGroup through buildSlotInfo.
 * parseEvent separately maps an event object and its slots into a GetEventsResponse.
 */
package app.bookings;

import app.feed.model.TagGroup;
import app.feed.model.TagItem;
import app.event.GetEventsResponse;
import app.event.Slot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public class Booking implements Serializable {
    public String bookedBy;
    public String title;
    public String thumbnailUrl;
    public long id;

    /**
     * Holds the start date in title; tags[0] holds the start time in name, the end time in id, the
     * channel URL in label and the slot id in count.
     */
    public TagGroup slotInfo;

    public String sessionState;
    public String paymentStatus;
    public String eventBookingStatus;

    /**
     * Builds a booking from the booked-shows payload; bookedBy is not set here.
     */
    public static Booking fromJson(JSONObject itemJson) {
        Booking item = new Booking();

        item.thumbnailUrl = JsonUtils.getJsonString(itemJson, "thumbnail_img_url");
        item.slotInfo = buildSlotInfo(JsonUtils.getJsonString(itemJson, "start_time"), JsonUtils.getJsonString(itemJson, "end_time"), JsonUtils.getJsonString(itemJson, "channel_url"), JsonUtils.getJsonLong(itemJson, "event_slot_id"));

        item.title = JsonUtils.getJsonString(itemJson, "title");
        JsonUtils.getJsonLong(itemJson, "event_id").longValue();

        item.id = JsonUtils.getJsonLong(itemJson, "id");

        item.paymentStatus = JsonUtils.getJsonString(itemJson, "payment_status");
        item.sessionState = JsonUtils.getJsonString(itemJson, "session_state");
        item.eventBookingStatus = JsonUtils.getJsonString(itemJson, "event_booking_status");

        return item;
    }

    /**
     * Only an object with a "slots" key is mapped. Without that key, or on any exception while
     * parsing, the result is a GetEventsResponse from its no-argument constructor.
     */
    public static GetEventsResponse parseEvent(JSONObject json) {
        if (json.has("slots")) {
            try {
                List<Slot> slots = new ArrayList<>();
                JSONArray slotsJson = json.getJSONArray("slots");

                for (int i = 0; i < slotsJson.length(); i++) {
                    JSONObject slotJson = slotsJson.getJSONObject(i);
                    slots.add(new Slot(JsonUtils.getJsonString(slotJson, "start_time"), JsonUtils.getJsonString(slotJson, "end_time")));
                }

                return new GetEventsResponse(JsonUtils.getJsonString(json, "thumbnail_img_url"), JsonUtils.getJsonString(json, "banner_img_url"), JsonUtils.getJsonString(json, "profile_pic_img_url"), JsonUtils.getJsonString(json, "description"), JsonUtils.getJsonString(json, "title"), JsonUtils.getJsonLong(json, "id"), JsonUtils.getJsonLong(json, "price"), slots, JsonUtils.getJsonString(json, "creator_name"), JsonUtils.getJsonLong(json, "creator_id"), JsonUtils.getJsonString(json, "creator_username"), JsonUtils.getJsonString(json, "event_category"), JsonUtils.getJsonString(json, "event_language"), JsonUtils.getJsonString(json, "creator_bio"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new GetEventsResponse();
    }

    /**
     * Splits each timestamp on "T": a start of "<date>T10:30:00" gives title "<date>" and name
     * "10:30:00". Only the time part of the end is kept. A value with no "T" yields a one-element
     * array, so items[1] or endTimeSplits[1] throws ArrayIndexOutOfBoundsException.
     */
    public static TagGroup buildSlotInfo(String startTime, String endTime, String channel_url, long eventSlotId) {
        String[] items = startTime.split("T");

        TagGroup fd = new TagGroup();
        fd.title = items[0];

        TagItem ti = new TagItem();
        ti.name = items[1];
        String[] endTimeSplits = endTime.split("T");
        ti.id = endTimeSplits[1];
        ti.label = channel_url;
        ti.count = eventSlotId;

        List<TagItem> ti_list = new ArrayList<>();
        ti_list.add(ti);
        fd.tags = ti_list;
        return fd;
    }

    /**
     * Builds a row from the slot-listing payload. Here the session state comes from "event_status"
     * and the slot id from "slot_id", while title, thumbnail, id and payment fields stay unset.
     */
    public static Booking fromSlotJson(JSONObject json) {
        Booking slot = new Booking();

        slot.bookedBy = JsonUtils.getJsonString(json, "booked_by");
        slot.sessionState = JsonUtils.getJsonString(json, "event_status");
        slot.slotInfo = buildSlotInfo(JsonUtils.getJsonString(json, "start_time"), JsonUtils.getJsonString(json, "end_time"), JsonUtils.getJsonString(json, "channel_url"), JsonUtils.getJsonLong(json, "slot_id")) ;

        return slot;
    }
}
