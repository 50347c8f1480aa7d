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

/**
 * Serializable booking row that is built either from a booking JSON or from a slot JSON.
 */
public class Booking implements Serializable {
    public String bookedBy;
    public String title;
    public String thumbnailUrl;
    public long id;

    public TagGroup slotInfo;

    public String sessionState;
    public String paymentStatus;
    public String eventBookingStatus;

    public static Booking fromJson(JSONObject itemJson) {
        Booking item = new Booking();

        item.thumbnailUrl = q.i.i.f.K0(itemJson, "thumbnail_img_url");
        // Start and end times must contain a "T"; otherwise buildSlotInfo throws, and the response
        // listener abandons the rest of the page.
        item.slotInfo = buildSlotInfo(q.i.i.f.K0(itemJson, "start_time"), q.i.i.f.K0(itemJson, "end_time"), q.i.i.f.K0(itemJson, "channel_url"), q.i.i.f.C0(itemJson, "event_slot_id"));

        item.title = q.i.i.f.K0(itemJson, "title");
        // The event id is read but not stored.
        q.i.i.f.C0(itemJson, "event_id").longValue();

        // The id is later used to build the payment URL.
        item.id = q.i.i.f.C0(itemJson, "id");

        item.paymentStatus = q.i.i.f.K0(itemJson, "payment_status");
        item.sessionState = q.i.i.f.K0(itemJson, "session_state");
        item.eventBookingStatus = q.i.i.f.K0(itemJson, "event_booking_status");

        return item;
    }

    /**
     * Returns an empty GetEventsResponse when "slots" is absent or any field fails to parse.
     */
    public static GetEventsResponse parseEvent(JSONObject json) {
        if (json.has("slots")) {
            try {
                List<Slot> slots = new ArrayList<>();
                JSONArray slotsJson = json.getJSONArray("slots");

                for (int i = 0; i < slotsJson.length(); i++) {
                    JSONObject slotJson = slotsJson.getJSONObject(i);
                    slots.add(new Slot(q.i.i.f.K0(slotJson, "start_time"), q.i.i.f.K0(slotJson, "end_time")));
                }

                return new GetEventsResponse(q.i.i.f.K0(json, "thumbnail_img_url"), q.i.i.f.K0(json, "banner_img_url"), q.i.i.f.K0(json, "profile_pic_img_url"), q.i.i.f.K0(json, "description"), q.i.i.f.K0(json, "title"), q.i.i.f.C0(json, "id"), q.i.i.f.C0(json, "price"), slots, q.i.i.f.K0(json, "creator_name"), q.i.i.f.C0(json, "creator_id"), q.i.i.f.K0(json, "creator_username"), q.i.i.f.K0(json, "event_category"), q.i.i.f.K0(json, "event_language"), q.i.i.f.K0(json, "creator_bio"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new GetEventsResponse();
    }

    /**
     * Packs the slot into a single-tag group: title is the date, name is the start time, id is the
     * end time, label is the channel URL, and count is the slot id.
     */
    public static TagGroup buildSlotInfo(String startTime, String endTime, String channel_url, long eventSlotId) {
        // For example "2024-01-05T10:00:00" gives the title "2024-01-05" and the name "10:00:00".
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
     * Slot JSON fills only bookedBy, sessionState and slotInfo, so the payment status stays null.
     */
    public static Booking fromSlotJson(JSONObject json) {
        Booking slot = new Booking();

        slot.bookedBy = q.i.i.f.K0(json, "booked_by");
        slot.sessionState = q.i.i.f.K0(json, "event_status");
        slot.slotInfo = buildSlotInfo(q.i.i.f.K0(json, "start_time"), q.i.i.f.K0(json, "end_time"), q.i.i.f.K0(json, "channel_url"), q.i.i.f.C0(json, "slot_id")) ;

        return slot;
    }
}
