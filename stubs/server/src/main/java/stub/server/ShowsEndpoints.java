package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Endpoints of creators' shows (events, their slots, bookings and payment pages), coupons and
 * actions, brand partnerships (offers, orders, redemptions), match predictions and feedback.
 */
public final class ShowsEndpoints {
    /** The app's HTML content pages by name, as the content console would hold them. */
    static final Map<String, String> HTML_CONTENT = Map.of(
            "bolo_meet_payout_terms", "<p>Creators are paid for every booked session that takes place, within seven"
                    + " days of the session, to the payout account on their profile.</p>",
            "terms_and_condition", "<p>By using the app you agree to post only videos you own and to respect other"
                    + " users.</p>",
            "earn_money", "<p>Earn beans from gifts in your live rooms and from booked sessions, then redeem them"
                    + " from your wallet.</p>");

    private ShowsEndpoints() {
    }

    /** Marks a brand order paid, its voucher issued, as a real payment would; for a test's own call only. */
    public static void markOrderPaid(long orderId) {
        Order order = StubServer.store().shows.orders.get(orderId);
        order.voucher = order.brand.name.toUpperCase() + "-" + order.id;
        order.validity = LocalDate.now(IST).plusMonths(3).toString();
    }

    /** Times as the app reads them: Indian time, "yyyy-MM-ddTHH:mm:ss", no zone. */
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final int PAGE = 10;

    static final class Event {
        long id;
        int creatorId;
        String title = "", description = "", category = "", languages = "", hashtags = "";
        long price;
        final Map<String, byte[]> media = new LinkedHashMap<>();
        final List<Slot> slots = new ArrayList<>();
    }

    static final class Slot {
        long id;
        Event event;
        LocalDateTime start, end;
        Booking booking;
    }

    static final class Booking {
        long id;
        int userId;
        Slot slot;
        String name = "", email = "";
        String paymentStatus = "draft";
        String bookingStatus = "draft";
    }

    static final class Coupon {
        int id;
        String brand;
        long coins;
        String discount;
        String activeTill;
    }

    static final class Brand {
        long id;
        String name, offerTitle, description, price, tax;
    }

    static final class Order {
        long id;
        int userId;
        Brand brand;
        String voucher;
        String validity;
    }

    static final class Match {
        long id;
        String name, team1, team2;
        LocalDateTime start;
        int predictionStartHour;
        final List<Poll> polls = new ArrayList<>();
    }

    static final class Poll {
        long id;
        Match match;
        String title;
        int score;
        final List<String> choices = new ArrayList<>();
        /** The choices' ids are the poll id times 10 plus their place, from 1. */
        Integer correctChoice;
    }

    /** The state of these endpoints, kept in {@link Store}. */
    static final class State {
        final Map<Long, Event> events = new LinkedHashMap<>();
        final Map<Long, Slot> slots = new LinkedHashMap<>();
        final Map<Long, Booking> bookings = new LinkedHashMap<>();
        final List<Coupon> coupons = new ArrayList<>();
        final Map<Integer, Long> coins = new LinkedHashMap<>();
        /** Per user, the coupons unlocked and their codes, in the order they were unlocked. */
        final Map<Integer, Map<Integer, String>> couponCodes = new LinkedHashMap<>();
        final Map<Long, Brand> brands = new LinkedHashMap<>();
        final Map<Long, Order> orders = new LinkedHashMap<>();
        final Map<Long, Match> matches = new LinkedHashMap<>();
        final Map<Long, Poll> polls = new LinkedHashMap<>();
        /** Per user, the choice made on each poll. */
        final Map<Integer, Map<Long, Integer>> votes = new LinkedHashMap<>();
        final List<Map<String, String>> feedback = new ArrayList<>();
        final Map<String, byte[]> images = new LinkedHashMap<>();
        /** Invites shared, by user. */
        final Map<Integer, Integer> shares = new LinkedHashMap<>();
        long nextId = 1;

        State() {
            String[][] coupons = {{"Movie Tickets", "300", "Rs. 100 off"}, {"Music Plus", "800", "1 month free"},
                    {"Food Delivery", "2000", "50% off"}};
            for (String[] c : coupons) {
                Coupon coupon = new Coupon();
                coupon.id = this.coupons.size() + 1;
                coupon.brand = c[0];
                coupon.coins = Long.parseLong(c[1]);
                coupon.discount = c[2];
                coupon.activeTill = LocalDate.now(IST).plusMonths(3).toString();
                this.coupons.add(coupon);
            }
            Brand brand = new Brand();
            brand.id = 1;
            brand.name = "Calletro";
            brand.offerTitle = "Three months of premium membership";
            brand.description = "Premium membership with every feature for three months.";
            brand.price = "199";
            brand.tax = "36";
            brands.put(brand.id, brand);
            // Matches around the time the server starts: one open for predictions, one opening
            // tomorrow, one completed with its answers known.
            LocalDateTime now = LocalDateTime.now(IST).withNano(0);
            match("India", "Australia", now.plusHours(2), false);
            match("England", "South Africa", now.plusHours(30), false);
            match("New Zealand", "Pakistan", now.minusHours(5), true);
        }

        private void match(String team1, String team2, LocalDateTime start, boolean completed) {
            Match match = new Match();
            match.id = matches.size() + 1;
            match.team1 = team1;
            match.team2 = team2;
            match.name = team1 + " vs " + team2;
            match.start = start;
            match.predictionStartHour = 3;
            String[][] questions = {{"Who will win the toss?", "10", team1, team2},
                    {"Who will win the match?", "20", team1, team2, "Tie"}};
            for (String[] q : questions) {
                Poll poll = new Poll();
                poll.id = polls.size() + 1;
                poll.match = match;
                poll.title = q[0];
                poll.score = Integer.parseInt(q[1]);
                for (int i = 2; i < q.length; i++) {
                    poll.choices.add(q[i]);
                }
                if (completed) {
                    poll.correctChoice = choiceId(poll, 0);
                }
                match.polls.add(poll);
                polls.put(poll.id, poll);
            }
            matches.put(match.id, match);
        }

        long coinsOf(Store.User user) {
            return coins.computeIfAbsent(user.id, id -> 1000L);
        }
    }

    static int choiceId(Poll poll, int place) {
        return (int) poll.id * 10 + place + 1;
    }

    static void register(StubServer server) {
        Store store = server.store;
        State state = store.shows;

        // ---- events and bookings ----
        server.on("POST", "/api/v2/events/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Event event = new Event();
            event.id = state.nextId++;
            event.creatorId = user.id;
            event.title = call.param("title", "");
            event.description = call.param("description", "");
            event.price = Long.parseLong(call.param("price_per_user", "0").trim());
            event.category = call.param("category_selected", "");
            event.languages = call.param("language_selected", "");
            event.hashtags = call.param("hashtags", "");
            call.files.forEach(event.media::put);
            JsonObject slots = JsonParser.parseString(call.param("slots", "{}")).getAsJsonObject();
            LocalDate from = LocalDate.parse(slots.get("start_date").getAsString());
            LocalDate to = LocalDate.parse(slots.get("end_date").getAsString());
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                for (JsonElement range : slots.getAsJsonArray("time")) {
                    Slot slot = new Slot();
                    slot.id = state.nextId++;
                    slot.event = event;
                    slot.start = day.atTime(time(range.getAsJsonObject().get("start_time").getAsString()));
                    slot.end = day.atTime(time(range.getAsJsonObject().get("end_time").getAsString()));
                    event.slots.add(slot);
                    state.slots.put(slot.id, slot);
                }
            }
            state.events.put(event.id, event);
            return Map.of("message", "success", "id", event.id);
        });
        StubServer.Endpoint events = call -> {
            String eventId = call.param("event_id");
            if (eventId != null) {
                Event event = state.events.get(Long.parseLong(eventId));
                return event == null ? StubServer.Reply.json(404, Map.of("message", "Event not found"))
                        : Map.of("message", "success", "data", eventJson(store, event));
            }
            List<Object> page = new ArrayList<>();
            for (Event event : page(new ArrayList<>(state.events.values()), call)) {
                page.add(eventJson(store, event));
            }
            return Map.of("message", "success", "data", page);
        };
        server.on("GET", "/api/v2/events/", events);
        server.on("GET", "/api/v1/events/", events);
        server.onPrefix("GET", "/media/events/", call -> {
            String[] parts = call.path.split("/");
            Event event = state.events.get(Long.parseLong(parts[3]));
            byte[] image = event == null ? null : event.media.get(parts[4]);
            return image == null ? StubServer.Reply.json(404, Map.of("detail", "Not found"))
                    : new StubServer.Reply(200, "image/jpeg", image);
        });
        server.on("GET", "/api/v1/event/slots/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            String eventId = call.param("event_id");
            LocalDateTime now = LocalDateTime.now(IST);
            if (eventId == null) {
                // The creator's own slots that someone has booked.
                List<Slot> booked = new ArrayList<>();
                for (Slot slot : state.slots.values()) {
                    if (slot.event.creatorId == user.id && slot.booking != null) {
                        booked.add(slot);
                    }
                }
                List<Object> data = new ArrayList<>();
                for (Slot slot : page(booked, call)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    Store.User by = store.users.get(slot.booking.userId);
                    item.put("booked_by", !slot.booking.name.isEmpty() ? slot.booking.name : by == null ? "" : by.username);
                    item.put("event_status", sessionState(slot, now));
                    item.put("start_time", STAMP.format(slot.start));
                    item.put("end_time", STAMP.format(slot.end));
                    item.put("channel_url", channelUrl(slot));
                    item.put("slot_id", slot.id);
                    data.add(item);
                }
                return Map.of("message", "success", "data", data);
            }
            // The event's free slots still to come, by day.
            Event event = state.events.get(Long.parseLong(eventId));
            if (event == null) {
                return StubServer.Reply.json(404, Map.of("message", "Event not found"));
            }
            TreeMap<LocalDate, List<Object>> days = new TreeMap<>();
            for (Slot slot : event.slots) {
                if (slot.booking == null && slot.start.isAfter(now)) {
                    Map<String, Object> time = new LinkedHashMap<>();
                    time.put("channel_id", "channel" + slot.id);
                    time.put("start_time", TIME.format(slot.start));
                    time.put("channel_url", channelUrl(slot));
                    time.put("end_time", TIME.format(slot.end));
                    time.put("id", slot.id);
                    days.computeIfAbsent(slot.start.toLocalDate(), d -> new ArrayList<>()).add(time);
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<LocalDate, List<Object>> day : page(new ArrayList<>(days.entrySet()), call)) {
                data.add(Map.of("date", day.getKey().toString(), "time", day.getValue()));
            }
            return Map.of("message", "success", "data", data);
        });
        server.on("POST", "/api/v1/event/bookings/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Slot slot = state.slots.get(Long.parseLong(call.param("event_slot_id", "0")));
            if (slot == null || slot.booking != null) {
                return StubServer.Reply.json(400, Map.of("message", slot == null ? "No such slot" : "This slot is already booked"));
            }
            Booking booking = new Booking();
            booking.id = state.nextId++;
            booking.userId = user.id;
            booking.slot = slot;
            booking.name = call.param("name", "");
            booking.email = call.param("email", "");
            slot.booking = booking;
            state.bookings.put(booking.id, booking);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("event_id", slot.event.id);
            data.put("start_time", STAMP.format(slot.start));
            data.put("end_time", STAMP.format(slot.end));
            data.put("channel_url", channelUrl(slot));
            data.put("id", booking.id);
            return Map.of("message", "success", "data", data);
        });
        server.on("GET", "/api/v1/event/bookings/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            List<Booking> mine = new ArrayList<>();
            for (Booking booking : state.bookings.values()) {
                if (booking.userId == user.id) {
                    mine.add(booking);
                }
            }
            LocalDateTime now = LocalDateTime.now(IST);
            List<Object> data = new ArrayList<>();
            for (Booking booking : page(mine, call)) {
                Slot slot = booking.slot;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("thumbnail_img_url", mediaUrl(slot.event, "promo_thumbnail"));
                item.put("start_time", STAMP.format(slot.start));
                item.put("end_time", STAMP.format(slot.end));
                item.put("channel_url", channelUrl(slot));
                item.put("event_slot_id", slot.id);
                item.put("title", slot.event.title);
                item.put("event_id", slot.event.id);
                item.put("id", booking.id);
                item.put("payment_status", booking.paymentStatus);
                item.put("session_state", sessionState(slot, now));
                item.put("event_booking_status", booking.bookingStatus);
                data.add(item);
            }
            return Map.of("message", "success", "data", data);
        });
        // The payment page of a booking: payments can't be taken here, so it says so and the booking stays unpaid.
        server.onPrefix("GET", "/booking/", call -> {
            Booking booking = state.bookings.get(Long.parseLong(call.path.split("/")[2]));
            if (booking == null) {
                return page(404, "Booking not found", "");
            }
            return page(200, "Pay for your session", esc(booking.slot.event.title) + "<br>Rs. " + booking.slot.event.price
                    + "<br>Online payment is not available here. Your booking is saved and stays unpaid.");
        });
        server.onPrefix("GET", "/session/", call -> {
            Slot slot = state.slots.get(Long.parseLong(call.path.split("/")[2]));
            return slot == null ? page(404, "Session not found", "")
                    : page(200, esc(slot.event.title), "Session from " + STAMP.format(slot.start) + " to " + STAMP.format(slot.end));
        });
        server.on("GET", "/get-html-content-app/", call -> {
            String description = HTML_CONTENT.get(call.param("name", ""));
            return description != null
                    ? Map.of("message", "success", "description", description)
                    : StubServer.Reply.json(404, Map.of("message", "No content named " + call.param("name", "")));
        });

        // ---- coupons ----
        server.on("GET", "/api/v1/get_coupons/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            long coins = state.coinsOf(user);
            Map<Integer, String> codes = state.couponCodes.getOrDefault(user.id, Map.of());
            List<Object> data = new ArrayList<>();
            for (Coupon coupon : page(state.coupons, call)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", coupon.id);
                item.put("active_banner_img_url", "https://cdn.example/media/coupons/" + coupon.id + "/active.png");
                item.put("inactive_banner_img_url", "https://cdn.example/media/coupons/" + coupon.id + "/inactive.png");
                item.put("coins_required", coupon.coins);
                item.put("coupon_code", codes.getOrDefault(coupon.id, ""));
                item.put("is_active", coupon.coins <= coins);
                item.put("is_used", codes.containsKey(coupon.id));
                data.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("video_url", "https://cdn.example/media/coupons/unlocked.gif");
            answer.put("user_coins", coins);
            answer.put("user_coins_formatted", coins + " coins");
            answer.put("data", data);
            return answer;
        });
        server.on("POST", "/api/v1/get_coupons/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            int id = Integer.parseInt(call.param("coupon_id", "0"));
            Coupon coupon = id >= 1 && id <= state.coupons.size() ? state.coupons.get(id - 1) : null;
            if (coupon == null) {
                return StubServer.Reply.json(404, Map.of("message", "No such coupon"));
            }
            Map<Integer, String> codes = state.couponCodes.computeIfAbsent(user.id, u -> new LinkedHashMap<>());
            long coins = state.coinsOf(user);
            if (!codes.containsKey(id)) {
                if (coins < coupon.coins) {
                    return StubServer.Reply.json(400, Map.of("message", "Not enough coins"));
                }
                coins -= coupon.coins;
                state.coins.put(user.id, coins);
                codes.put(id, coupon.brand.toUpperCase().replaceAll("[^A-Z]", "").substring(0, 3) + user.id + "X" + id);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_code", codes.get(id));
            data.put("user_coins_formatted", coins + " coins");
            data.put("user_coins", coins);
            return Map.of("message", "success", "data", data);
        });
        server.on("GET", "/api/v1/get_user_coupons/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            List<Map.Entry<Integer, String>> unlocked = new ArrayList<>(state.couponCodes.getOrDefault(user.id, Map.of()).entrySet());
            List<Object> data = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : page(unlocked, call)) {
                Coupon coupon = state.coupons.get(entry.getKey() - 1);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("coupon_id", coupon.id);
                item.put("coins", coupon.coins);
                item.put("brand_name", coupon.brand);
                item.put("coupon_code", entry.getValue());
                item.put("discount_given", coupon.discount);
                item.put("active_till", coupon.activeTill);
                item.put("is_expired", LocalDate.parse(coupon.activeTill).isBefore(LocalDate.now(IST)));
                item.put("is_active", true);
                item.put("is_used", true);
                data.add(item);
            }
            return Map.of("message", "success", "data", data);
        });
        server.onPrefix("GET", "/media/coupons/", call -> call.path.endsWith(".gif")
                ? new StubServer.Reply(200, "image/gif", GIF)
                : new StubServer.Reply(200, "image/png", png(call.path.contains("inactive") ? 0xFF9E9E9E : 0xFF2E7D32)));

        // ---- brand partnerships ----
        server.onPrefix("GET", "/api/v1/marketing/brand-partner/", call -> {
            String[] parts = call.path.split("/");
            Brand brand = state.brands.get(Long.parseLong(parts[parts.length - 1]));
            if (brand == null) {
                return StubServer.Reply.json(404, Map.of("message", "Brand not found"));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("landing_title", brand.offerTitle);
            answer.put("landing_banner", "https://cdn.example/media/brands/" + brand.id + "/banner.png");
            answer.put("logo", "https://cdn.example/media/brands/" + brand.id + "/logo.png");
            answer.put("thumbnail_banner", "https://cdn.example/media/brands/" + brand.id + "/thumbnail.png");
            answer.put("brand_name", brand.name);
            answer.put("partner_video", "");
            answer.put("description", brand.description);
            answer.put("offer_title", brand.offerTitle);
            answer.put("start_date", LocalDate.now(IST).minusDays(7).toString());
            answer.put("end_date", "on going");
            answer.put("price", brand.price);
            answer.put("net_payable_amount", String.valueOf(Integer.parseInt(brand.price) + Integer.parseInt(brand.tax)));
            answer.put("tax", List.of(Map.of("name", "GST", "percentage", 18, "value", Double.parseDouble(brand.tax))));
            answer.put("terms_and_conditions", "The membership starts when the voucher is applied and can't be moved to another account.");
            return answer;
        });
        server.onPrefix("GET", "/media/brands/", call -> new StubServer.Reply(200, "image/png", png(0xFF1E88E5)));
        server.on("POST", "/api/v1/marketing/brand-partner/order/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Brand brand = state.brands.get(Long.parseLong(call.param("brand_partner", "0")));
            if (brand == null) {
                return StubServer.Reply.json(404, Map.of("message", "Brand not found"));
            }
            Order order = new Order();
            order.id = state.nextId++;
            order.userId = user.id;
            order.brand = brand;
            state.orders.put(order.id, order);
            return Map.of("id", order.id);
        });
        server.on("GET", "/api/v1/marketing/brand-partner/order/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            List<Order> paid = new ArrayList<>();
            for (Order order : state.orders.values()) {
                if (order.userId == user.id && order.voucher != null) {
                    paid.add(order);
                }
            }
            List<Object> results = new ArrayList<>();
            List<Order> page = page(paid, call);
            for (Order order : page) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("brand_logo", "https://cdn.example/media/brands/" + order.brand.id + "/logo.png");
                item.put("brand_partner", order.brand.id);
                item.put("voucher", Map.of("voucher", order.voucher, "validity", order.validity));
                results.add(item);
            }
            int number = pageNumber(call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("count", paid.size());
            answer.put("next", number * PAGE < paid.size() ? "?page=" + (number + 1) : null);
            answer.put("previous", number > 1 ? "?page=" + (number - 1) : null);
            answer.put("results", results);
            return answer;
        });
        // The payment page of a brand order: no payment is taken here either; the order stays unpaid.
        server.onPrefix("GET", "/marketing/brand-partner/order/", call -> {
            Order order = state.orders.get(Long.parseLong(call.path.split("/")[4]));
            if (order == null) {
                return page(404, "Order not found", "");
            }
            return page(200, "Pay for your order", esc(order.brand.offerTitle) + "<br>Rs. " + order.brand.price
                    + "<br>Online payment is not available here. Your order is saved and stays unpaid.");
        });

        // ---- match predictions ----
        server.on("GET", "/api/v1/get_match_list/", call -> {
            List<Object> list = new ArrayList<>();
            for (Match match : state.matches.values()) {
                list.add(matchJson(match));
            }
            return list;
        });
        server.on("GET", "/api/v1/get_match_polls/", call -> {
            Match match = state.matches.get(Long.parseLong(call.param("match_id", "0")));
            if (match == null) {
                return StubServer.Reply.json(404, Map.of("message", "Match not found"));
            }
            Map<Long, Integer> mine = votesOf(state, store.caller(call));
            List<Object> polls = new ArrayList<>();
            for (Poll poll : match.polls) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", poll.id);
                item.put("title", poll.title);
                item.put("is_active", isOpen(poll));
                item.put("voting_status", mine.containsKey(poll.id));
                item.put("score", poll.score);
                polls.add(item);
            }
            return Map.of("cricketmatch", matchJson(match), "polls", polls);
        });
        server.on("POST", "/api/v1/get_single_poll/", call -> {
            Poll poll = state.polls.get(Long.parseLong(call.param("poll_id", "0")));
            if (poll == null) {
                return StubServer.Reply.json(404, Map.of("message", "Poll not found"));
            }
            Integer voted = votesOf(state, store.caller(call)).get(poll.id);
            List<Object> choices = new ArrayList<>();
            Object votedOn = Map.of();
            for (int i = 0; i < poll.choices.size(); i++) {
                Map<String, Object> choice = choiceJson(poll, i);
                choices.add(choice);
                if (voted != null && voted == choiceId(poll, i)) {
                    votedOn = choice;
                }
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", poll.id);
            json.put("title", poll.title);
            json.put("is_active", isOpen(poll));
            json.put("score", poll.score);
            json.put("activate_datetime", STAMP.format(poll.match.start.minusHours(poll.match.predictionStartHour)));
            json.put("cricketmatch", matchJson(poll.match));
            json.put("choices", choices);
            json.put("voted_on", votedOn);
            return Map.of("polls", json);
        });
        server.on("POST", "/api/v1/predict/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            Poll poll = state.polls.get(Long.parseLong(call.param("poll_id", "0")));
            int choice = Integer.parseInt(call.param("choice_id", "0"));
            if (poll == null || choice / 10 != poll.id || choice % 10 < 1 || choice % 10 > poll.choices.size()) {
                return StubServer.Reply.json(400, Map.of("message", "No such choice"));
            }
            if (!isOpen(poll)) {
                return StubServer.Reply.json(400, Map.of("message", "Predictions for this question are closed"));
            }
            state.votes.computeIfAbsent(user.id, u -> new LinkedHashMap<>()).put(poll.id, choice);
            return Map.of("message", "success");
        });
        server.on("GET", "/api/v1/get_leaderboard/", call -> {
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map.Entry<Integer, Map<Long, Integer>> entry : state.votes.entrySet()) {
                int correct = 0, score = 0;
                for (Map.Entry<Long, Integer> vote : entry.getValue().entrySet()) {
                    Poll poll = state.polls.get(vote.getKey());
                    if (poll.correctChoice != null && poll.correctChoice.equals(vote.getValue())) {
                        correct++;
                        score += poll.score;
                    }
                }
                Store.User user = store.users.get(entry.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user", Map.of("userprofile", Map.of("user", entry.getKey(),
                        "name", user == null || user.name.isEmpty() ? "user" + entry.getKey() : user.name)));
                row.put("correct_prediction_count", correct);
                row.put("total_score", score);
                row.put("total_prediction_count", entry.getValue().size());
                results.add(row);
            }
            results.sort((a, b) -> Integer.compare((int) b.get("total_score"), (int) a.get("total_score")));
            return Map.of("results", results);
        });

        // ---- the actions breakdown: the caller's videos and their counts, earnings from paid bookings ----
        StubServer.Endpoint breakdown = call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            LocalDate from = LocalDate.MIN, to = LocalDate.MAX;
            String start = call.param("start_date", ""), end = call.param("end_date", "");
            if (!start.isEmpty() && !end.isEmpty()) {
                from = day(start);
                to = day(end);
            } else if (call.path.endsWith("/month/") && !call.param("month", "").isEmpty()) {
                from = LocalDate.of(Integer.parseInt(call.param("year")), Integer.parseInt(call.param("month")), 1);
                to = from.plusMonths(1).minusDays(1);
            }
            long earnings = 0;
            for (Booking booking : state.bookings.values()) {
                LocalDate day = booking.slot.start.toLocalDate();
                if (booking.slot.event.creatorId == user.id && booking.paymentStatus.equals("success")
                        && !day.isBefore(from) && !day.isAfter(to)) {
                    earnings += booking.slot.event.price;
                }
            }
            // The user's videos, their views, likes and shares (videos keep no date: all time only).
            int videos = 0, views = 0, likes = 0, shares = state.shares.getOrDefault(user.id, 0);
            for (Store.Video video : store.videos) {
                if (video.userId == user.id && from == LocalDate.MIN) {
                    videos++;
                    views += store.views.getOrDefault(video.id, 0);
                    likes += video.likes.size();
                    shares += video.shares;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("total_videos", videos);
            answer.put("total_playtime", 0);
            answer.put("total_views", views);
            answer.put("total_earnings", earnings);
            answer.put("total_likes", likes);
            answer.put("total_shares", shares);
            return answer;
        };
        server.on("POST", "/api/v1/bolo_action/breakdown/", breakdown);
        server.on("POST", "/api/v1/bolo_action/breakdown/month/", breakdown);
        server.on("POST", "/api/v1/bolo_action/breakdown/range/", breakdown);

        server.on("POST", "/api/v1/bolo_action/share/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return unauthorized();
            }
            int shares = state.shares.merge(user.id, 1, Integer::sum);
            return Map.of("message", "success", "medium", call.param("medium", ""), "shares", shares);
        });

        // ---- feedback ----
        server.on("POST", "/", call -> {
            if (!call.host.equals("in-exampleapp.example")) {
                return StubServer.Reply.json(404, Map.of("detail", "Not found"));
            }
            String key = call.param("key");
            byte[] file = call.files.get("file");
            if (key == null || file == null) {
                return StubServer.Reply.json(400, Map.of("detail", "key and file are needed"));
            }
            state.images.put(key, file);
            return StubServer.Reply.json(201, Map.of("key", key));
        });
        server.onPrefix("GET", "/feedback/", call -> {
            byte[] image = state.images.get(call.path.substring(1));
            return image == null ? StubServer.Reply.json(404, Map.of("detail", "Not found"))
                    : new StubServer.Reply(200, "image/jpeg", image);
        });
        server.on("POST", "/api/v1/submit_user_feedback/", call -> {
            Map<String, String> feedback = new LinkedHashMap<>();
            for (String field : new String[] {"contact_mobile", "contact_email", "description", "feedback_image"}) {
                feedback.put(field, call.param(field, ""));
            }
            Store.User user = store.caller(call);
            feedback.put("user", user == null ? "" : String.valueOf(user.id));
            if (feedback.get("description").isEmpty()) {
                return StubServer.Reply.json(400, Map.of("message", "The feedback is empty"));
            }
            state.feedback.add(feedback);
            return Map.of("message", "success", "id", state.feedback.size());
        });
    }

    static StubServer.Reply unauthorized() {
        return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
    }

    static int pageNumber(StubServer.Call call) {
        try {
            return Math.max(1, Integer.parseInt(call.param("page", "1")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The call's page of the list, PAGE items a page; an empty list past the end. */
    static <T> List<T> page(List<T> all, StubServer.Call call) {
        int from = (pageNumber(call) - 1) * PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static LocalTime time(String hourMinute) {
        String[] parts = hourMinute.trim().split(":");
        return LocalTime.of(Integer.parseInt(parts[0]) % 24, Integer.parseInt(parts[1]));
    }

    /** A "d-M-yyyy" date as the app's date pickers write it. */
    static LocalDate day(String dayMonthYear) {
        String[] parts = dayMonthYear.split("-");
        return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    static String mediaUrl(Event event, String kind) {
        return event.media.containsKey(kind) ? "https://www.app-backend.example/media/events/" + event.id + "/" + kind : "";
    }

    static String channelUrl(Slot slot) {
        return "https://www.shows.example/session/" + slot.id;
    }

    static String sessionState(Slot slot, LocalDateTime now) {
        return now.isBefore(slot.start) ? "Booked" : now.isBefore(slot.end) ? "Session Started" : "Session Ended";
    }

    static Map<String, Object> eventJson(Store store, Event event) {
        Store.User creator = store.users.get(event.creatorId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("thumbnail_img_url", mediaUrl(event, "promo_thumbnail"));
        json.put("banner_img_url", mediaUrl(event, "promo_banner_landscape"));
        json.put("profile_pic_img_url", mediaUrl(event, "promo_profile_pic"));
        json.put("description", event.description);
        json.put("title", event.title);
        json.put("id", event.id);
        json.put("price", event.price);
        List<Object> slots = new ArrayList<>();
        for (Slot slot : event.slots) {
            slots.add(Map.of("start_time", STAMP.format(slot.start), "end_time", STAMP.format(slot.end)));
        }
        json.put("slots", slots);
        json.put("creator_name", creator == null ? "" : creator.name);
        json.put("creator_id", event.creatorId);
        json.put("creator_username", creator == null ? "" : creator.username);
        json.put("event_category", categoryName(event.category));
        json.put("event_language", languageNames(event.languages));
        json.put("creator_bio", "");
        return json;
    }

    /** The app's language ids, from 1, by name. */
    static final String[] LANGUAGES = {"English", "Hindi", "Tamil", "Telugu", "Bengali", "Kannada", "Malayalam",
            "Gujarati", "Marathi", "Punjabi", "Odia", "Bhojpuri", "Haryanvi", "Sinhala"};

    /** The name of the category with the id the form sent (the categories of CreateEndpoints). */
    static String categoryName(String id) {
        int at = id.matches("\\d+") ? Integer.parseInt(id) - 58 : -1;
        return at >= 0 && at < CreateEndpoints.CATEGORIES.length ? CreateEndpoints.CATEGORIES[at] : id;
    }

    /** The names of the languages in the form's id list, such as "[2, 1]". */
    static String languageNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.replaceAll("[\\[\\] ]", "").split(",")) {
            int at = id.matches("\\d+") ? Integer.parseInt(id) - 1 : -1;
            if (at >= 0 && at < LANGUAGES.length) {
                names.add(LANGUAGES[at]);
            }
        }
        return String.join(", ", names);
    }

    static Map<String, Object> matchJson(Match match) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", String.valueOf(match.id));
        json.put("match_name", match.name);
        json.put("team_1", match.team1);
        json.put("team_1_flag", "https://cdn.example/media/brands/" + match.id + "/team1.png");
        json.put("team_2", match.team2);
        json.put("team_2_flag", "https://cdn.example/media/brands/" + match.id + "/team2.png");
        json.put("match_datetime", STAMP.format(match.start));
        json.put("created_at", STAMP.format(match.start.minusDays(2)));
        json.put("is_active", true);
        json.put("prediction_start_hour", match.predictionStartHour);
        return json;
    }

    static Map<String, Object> choiceJson(Poll poll, int place) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", choiceId(poll, place));
        json.put("is_correct_choice", poll.correctChoice != null && poll.correctChoice == choiceId(poll, place));
        json.put("title", poll.choices.get(place));
        json.put("is_active", true);
        json.put("poll", poll.id);
        json.put("image", "null");
        return json;
    }

    /** A poll takes predictions from predictionStartHour hours before its match until the start. */
    static boolean isOpen(Poll poll) {
        LocalDateTime now = LocalDateTime.now(IST);
        return now.isBefore(poll.match.start) && !now.isBefore(poll.match.start.minusHours(poll.match.predictionStartHour));
    }

    static Map<Long, Integer> votesOf(State state, Store.User user) {
        return user == null ? Map.of() : state.votes.getOrDefault(user.id, Map.of());
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static StubServer.Reply page(int status, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + body + "</p></body></html>";
        return new StubServer.Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-pixel transparent GIF. */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0,
            44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    /** A 64 by 64 PNG of one colour (ARGB). */
    static byte[] png(int argb) {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(argb >> 16 & 0xFF);
                raw.write(argb >> 8 & 0xFF);
                raw.write(argb & 0xFF);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            packed.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int length = data.length;
        out.writeBytes(new byte[] {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long value = crc.getValue();
        out.writeBytes(new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
