package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Endpoints that recording, uploading, editing and music call: file uploads (served back by key),
 * creating a video, the categories and the user's last language for the upload form, hashtag
 * suggestions, the music library (whose audio the server makes as plain tones), the videos that
 * use a sound, and sound reports.
 */
final class CreateEndpoints {
    private CreateEndpoints() {
    }

    static final String MEDIA_URL = "https://cdn.example/";
    static final String AUDIO_URL = "https://audio-store.example/";
    static final int PAGE_SIZE = 10;
    static final int LIBRARY_SIZE = 25;
    static final String[] CATEGORIES = {"Comedy", "Dance", "Music", "Sports", "Food", "Travel"};
    static final String[] REPORT_REASONS = {"Copyright", "Offensive", "Spam", "Wrong title"};

    static void register(StubServer server) {
        Store store = server.store;
        library(server, store);

        server.on("POST", "/api/v1/upload_video_to_s3_for_app/", call -> {
            if (store.uploadsToRefuse > 0) {
                store.uploadsToRefuse--;
                return StubServer.Reply.json(503, Map.of("detail", "Upload failed"));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Part part : parts(call)) {
                if (part.filename == null) {
                    continue;
                }
                String key = part.filename.startsWith("/") ? part.filename.substring(1) : part.filename;
                store.media.put(key, part.data);
                server.on("GET", "/" + key, get -> new StubServer.Reply(200, type(key), store.media.get(key)));
                answer.put("body", MEDIA_URL + key);
                answer.put("size", part.data.length);
            }
            return answer.isEmpty() ? StubServer.Reply.json(400, Map.of("detail", "No file sent")) : answer;
        });

        server.on("POST", "/api/v1/create_topic", call -> {
            if (store.topicsToRefuse > 0) {
                store.topicsToRefuse--;
                return StubServer.Reply.json(503, Map.of("detail", "Video byte could not be created"));
            }
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            String video = call.param("question_video", "");
            String key = video.startsWith(MEDIA_URL) ? video.substring(MEDIA_URL.length()) : "";
            if (!store.media.containsKey(key)) {
                return StubServer.Reply.json(400, Map.of("detail", "question_video is not an uploaded file"));
            }
            // The video that home, profiles, discover and search serve, with the upload's own
            // details kept beside it.
            Store.Video feedVideo = store.newVideo(user.id);
            feedVideo.title = call.param("title", "");
            feedVideo.videoUrl = video;
            feedVideo.thumbnail = call.param("question_image", "");
            feedVideo.languageId = call.param("language_id", user.language);
            feedVideo.categoryId = call.param("category_id", "");
            store.discover.tag(feedVideo);
            Map<String, Object> topic = new LinkedHashMap<>();
            topic.put("id", feedVideo.id);
            topic.put("title", call.param("title", ""));
            topic.put("language_id", call.param("language_id", user.language));
            topic.put("question_video", video);
            topic.put("video_cdn", video);
            topic.put("question_image", call.param("question_image", ""));
            topic.put("category_id", call.param("category_id", ""));
            topic.put("media_duration", call.param("media_duration", ""));
            topic.put("location", call.param("location", ""));
            topic.put("latitude", call.param("latitude", ""));
            topic.put("longitude", call.param("longitude", ""));
            topic.put("music_id", call.param("music_id", ""));
            topic.put("user_id", user.id);
            store.topics.add(topic);
            return Map.of("message", "Video byte created", "topic", topic);
        });

        server.on("GET", "/api/v1/get_sub_category", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < CATEGORIES.length; i++) {
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("id", 58 + i);
                category.put("slug", CATEGORIES[i].toLowerCase(Locale.US));
                category.put("color", "#" + Integer.toHexString(0x400000 * (i + 1) + 0x8080).substring(0, 6));
                category.put("category_image", MEDIA_URL + "categories/" + (58 + i) + ".png");
                category.put("dark_category_image", MEDIA_URL + "categories/" + (58 + i) + ".png");
                for (String language : new String[] {"title", "hindi_title", "tamil_title", "telgu_title", "bengali_title",
                        "kannada_title", "malayalam_title", "gujrati_title", "marathi_title", "punjabi_title", "odia_title", "sinhala_title"}) {
                    category.put(language, CATEGORIES[i]);
                }
                list.add(category);
            }
            return list;
        });
        for (int i = 0; i < CATEGORIES.length; i++) {
            final int color = 0x208040 + 0x200000 * i;
            server.on("GET", "/categories/" + (58 + i) + ".png", call -> new StubServer.Reply(200, "image/png", png(color)));
        }

        server.on("GET", "/api/v1/get_user_last_vid_lang/", call -> {
            Store.User user = store.caller(call);
            if (user == null) {
                return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
            }
            String language = user.language;
            for (Map<String, Object> topic : store.topics) {
                if (Integer.valueOf(user.id).equals(topic.get("user_id"))) {
                    language = String.valueOf(topic.get("language_id"));
                }
            }
            return Map.of("language_id", language);
        });

        server.on("GET", "/api/v2/fetch_audio_list/", call -> {
            int page = Math.max(1, parse(call.param("page_no", "1")));
            int from = Math.min(store.sounds.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(store.sounds.size(), from + PAGE_SIZE);
            return Map.of("results", store.sounds.subList(from, to), "count", store.sounds.size());
        });

        server.on("GET", "/api/v1/music/report/", call -> {
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int i = 0; i < REPORT_REASONS.length; i++) {
                reasons.add(Map.of("id", i + 1, "text", REPORT_REASONS[i], "is_active", true));
            }
            return Map.of("results", reasons);
        });
    }

    /** The library's sounds, each with its own audio file, its videos list and its report path. */
    static void library(StubServer server, Store store) {
        for (int i = 1; i <= LIBRARY_SIZE; i++) {
            final String id = String.valueOf(i);
            final int pitch = 220 + 20 * i;
            String path = "music/" + id + ".wav";
            Map<String, Object> sound = new LinkedHashMap<>();
            sound.put("id", id);
            sound.put("title", "Tone " + pitch + " Hz");
            sound.put("author_name", "Stand-in server");
            sound.put("s3_file_path", AUDIO_URL + path);
            sound.put("image_path", MEDIA_URL + "music/" + id + ".png");
            sound.put("is_extracted_audio", false);
            store.sounds.add(sound);
            server.on("GET", "/" + path, call -> new StubServer.Reply(200, "audio/wav", tone(pitch, 20)));
            server.on("GET", "/music/" + id + ".png", call -> new StubServer.Reply(200, "image/png", png(0x3050A0 + 0x0A0000 * i2(id))));
            server.on("GET", "/api/v1/music/" + id + "/videos/", call -> {
                int page = Math.max(1, parse(call.param("page", "1")));
                List<Map<String, Object>> uses = new ArrayList<>();
                for (Map<String, Object> topic : store.topics) {
                    if (id.equals(topic.get("music_id"))) {
                        uses.add(ProfileEndpoints.gridTopic(store, HomeEndpoints.video(store, String.valueOf(topic.get("id")))));
                    }
                }
                int from = Math.min(uses.size(), (page - 1) * PAGE_SIZE);
                int to = Math.min(uses.size(), from + PAGE_SIZE);
                String next = to < uses.size() ? "https://api.example/api/v1/music/" + id + "/videos/?page=" + (page + 1) : "";
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("count", uses.size());
                answer.put("next", next);
                answer.put("results", uses.subList(from, to));
                return answer;
            });
            server.on("POST", "/api/v1/music/" + id + "/report/", call -> {
                Store.User user = store.caller(call);
                if (user == null) {
                    return StubServer.Reply.json(401, Map.of("detail", "Authentication credentials were not provided."));
                }
                Map<String, String> report = new LinkedHashMap<>();
                report.put("music", id);
                report.put("report", call.param("report", ""));
                report.put("user", String.valueOf(user.id));
                store.soundReports.add(report);
                return Map.of("message", "Reported", "reports", store.soundReports.size());
            });
        }
    }

    /** A plain sine tone as a 16-bit mono WAV file. */
    static byte[] tone(int pitch, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        data.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        data.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            data.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        return data.array();
    }

    static int i2(String id) {
        return Integer.parseInt(id) % 16;
    }

    /** A plain square picture of one colour, as PNG. */
    static byte[] png(int rgb) throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String type(String key) {
        String k = key.toLowerCase(Locale.US);
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (k.endsWith(".jpeg") || k.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (k.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    static List<Part> parts(StubServer.Call call) {
        List<Part> parts = new ArrayList<>();
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String chunk : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.US).startsWith("content-disposition")) {
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.writeBytes(content.getBytes(StandardCharsets.ISO_8859_1));
            part.data = bytes.toByteArray();
            parts.add(part);
        }
        return parts;
    }

    static String attribute(String header, String name) {
        for (String piece : Arrays.asList(header.split(";"))) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }
}
