// Stand-in for the app's REST server: the in-memory data and the work behind each endpoint of
// ApiInterface. Field names are the form fields ApiInterface sends; "language" 3 and
// "attributes" 0 mean all; pages hold 10 items and any page below 2 is the first.
package com.quarizo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final int PAGE_SIZE = 10;

    /** A refusal: the reply carries a non-success status and this message. */
    static final class Refused extends RuntimeException {
        final boolean unknownPath;

        Refused(String message) {
            this(message, false);
        }

        Refused(String message, boolean unknownPath) {
            super(message);
            this.unknownPath = unknownPath;
        }
    }

    /** An uploaded file: its original name, content type and bytes. */
    record Upload(String name, String type, byte[] bytes) {
    }

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final String host;
    private final Gson gson = new Gson();
    private Map<String, String> fields;

    Store(JsonObject seed, String host) {
        this.host = host;
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            table.getValue().getAsJsonArray().forEach(row -> rows.add(row.getAsJsonObject()));
            tables.put(table.getKey(), rows);
        }
    }

    synchronized Upload upload(String path) {
        return uploads.get(path);
    }

    synchronized JsonElement handle(String endpoint, Map<String, String> fields, Map<String, Upload> files) {
        this.fields = fields;
        int language = number("language", 3);
        switch (endpoint) {
            case "primary": return list(rows("primary_categories"));
            case "primarylinks": return list(rows("primary_links"));
            case "language": return list(rows("languages"));
            case "attributes": return list(rows("book_attributes"));
            case "mathattributes": return list(rows("math_attributes"));
            case "content": return find("content", number("id", 0), "Page not found");
            case "mathcategory": return page(rows("math_categories"));
            case "mathtopic": {
                int category = number("category_id", 0);
                int attribute = number("attributes", 0);
                return page(where("math_topics", t -> is(t, "category_id", category) && tagged(t, attribute)));
            }
            case "mathvideo": {
                // A topic id of 0 means "every video of the category sent as filter".
                int topic = number("topic_id", 0);
                int category = number("filter", 0);
                return page(where("math_videos", v -> inLanguage(v, language) && (topic != 0
                        ? is(v, "topic_id", topic)
                        : category == 0 || is(topicOf(v), "category_id", category))));
            }
            case "puzzlecategory": return page(rows("puzzle_categories"));
            case "puzzles": {
                int category = number("category_id", 0);
                return page(where("puzzles", p -> is(p, "category_id", category) && inLanguage(p, language)));
            }
            case "books": {
                int attribute = number("attributes", 0);
                return page(where("books", b -> tagged(b, attribute) && inLanguage(b, language)));
            }
            case "quizcategory": return page(where("quiz_categories", q -> inLanguage(q, language)));
            case "quiz": {
                int category = num(find("quiz_categories", number("category_id", 0), "Quiz not found"), "id");
                return list(where("quizzes", q -> is(q, "category_id", category)));
            }
            case "quizattempt": {
                JsonObject category = find("quiz_categories", number("category_id", 0), "Quiz not found");
                category.addProperty("quiz_taken", num(category, "quiz_taken") + 1);
                return category;
            }
            case "mathvideoview": return view("math_videos", "video_id", "Video not found");
            case "puzzleview": return view("puzzles", "puzzle_id", "Puzzle not found");
            case "bookview": return view("books", "book_id", "Book not found");
            case "mathvideocomment": return comment("math_videos", "video_id", "Video not found");
            case "puzzlecomment": return comment("puzzles", "puzzle_id", "Puzzle not found");
            case "bookcomment": return comment("books", "book_id", "Book not found");
            case "login": return login();
            case "signup": return signUp();
            case "profile": return profile(files.get("image"));
            case "removephoto": {
                JsonObject user = user();
                user.remove("image");
                return user;
            }
            case "logout": {
                int id = num(user(), "id");
                List<JsonObject> removed = where("devices", d -> is(d, "user_id", id));
                rows("devices").removeAll(removed);
                return list(removed);
            }
            case "nonlogin": return registerDevice(required("device_token", "Device token is required"), 0);
            default: throw new Refused("Unknown endpoint " + endpoint, true);
        }
    }

    /** Counts a view when view_flag is 1 and returns the item with one page of its comments. */
    private JsonObject view(String table, String idField, String missing) {
        JsonObject item = find(table, number(idField, 0), missing);
        if (number("view_flag", 0) == 1) {
            item.addProperty("views", num(item, "views") + 1);
        }
        List<JsonObject> comments = commentsOf(table, item);
        JsonObject record = item.deepCopy();
        record.addProperty("total_comments", comments.size());
        JsonObject reply = new JsonObject();
        reply.add("record", record);
        reply.add("comment", page(comments));
        return reply;
    }

    private JsonObject comment(String table, String idField, String missing) {
        JsonObject item = find(table, number(idField, 0), missing);
        JsonObject user = find("users", number("customer_id", 0), "Please log in to comment");
        String text = required("comment", "Please enter comment");
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextId("comments"));
        comment.addProperty("kind", table);
        comment.add("item_id", item.get("id"));
        comment.add("customer_id", user.get("id"));
        comment.add("name", user.get("name"));
        comment.addProperty("comment", text);
        comment.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        rows("comments").add(comment);
        return comment;
    }

    /** Newest first, so a comment just posted is on the first page. */
    private List<JsonObject> commentsOf(String table, JsonObject item) {
        List<JsonObject> comments = where("comments", c -> text(c, "kind").equals(table) && is(c, "item_id", num(item, "id")));
        comments.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
        return comments;
    }

    /** Finds the account by its "<type>_token" (facebook_token, google_token) or creates it. */
    private JsonObject login() {
        String tokenField = required("type", "Login type is required").toLowerCase() + "_token";
        String token = required("token", "Login token is required");
        JsonObject user = where("users", u -> text(u, tokenField).equals(token)).stream().findFirst().orElse(null);
        if (user == null) {
            user = newUser(tokenField, token);
            set(user, "name", fields.get("name"));
            set(user, "email", fields.get("email"));
            set(user, "image", fields.get("image_url"));
        }
        device(user);
        return user;
    }

    private JsonObject signUp() {
        String email = required("email", "Email is required");
        if (!where("users", u -> text(u, "email").equalsIgnoreCase(email)).isEmpty()) {
            throw new Refused("Email already registered");
        }
        String type = fields.getOrDefault("type", "").trim().toLowerCase();
        JsonObject user = newUser(type.isEmpty() ? null : type + "_token", fields.get("token"));
        set(user, "name", required("name", "Name is required"));
        set(user, "email", email);
        set(user, "date_of_birth", fields.get("date_of_birth"));
        set(user, "gender", fields.get("gender"));
        set(user, "image", fields.get("image_url"));
        device(user);
        return user;
    }

    private JsonObject profile(Upload image) {
        JsonObject user = user();
        set(user, "name", required("name", "Name is required"));
        for (String field : new String[]{"email", "date_of_birth", "gender"}) {
            set(user, field, fields.get(field));
        }
        if (image != null && image.bytes().length > 0) {
            int dot = image.name().lastIndexOf('.');
            String path = "/uploads/user-" + num(user, "id") + "-" + (uploads.size() + 1) + (dot < 0 ? ".png" : image.name().substring(dot));
            uploads.put(path, image);
            user.addProperty("image", host + path);
        }
        return user;
    }

    private JsonObject newUser(String tokenField, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("users"));
        if (tokenField != null) {
            set(user, tokenField, token);
        }
        rows("users").add(user);
        return user;
    }

    private void device(JsonObject user) {
        String token = fields.get("device_token");
        if (token != null && !token.trim().isEmpty()) {
            registerDevice(token.trim(), num(user, "id"));
        }
    }

    /** A token belongs to one account (0 = none) at a time, so registering it again moves it. */
    private JsonObject registerDevice(String token, int userId) {
        rows("devices").removeIf(d -> text(d, "device_token").equals(token));
        JsonObject device = new JsonObject();
        device.addProperty("id", nextId("devices"));
        device.addProperty("device_token", token);
        device.addProperty("user_id", userId);
        rows("devices").add(device);
        return device;
    }

    private JsonObject user() {
        return find("users", number("user_id", 0), "User not found");
    }

    private List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).collect(Collectors.toList());
    }

    private JsonObject find(String table, int id, String missing) {
        return where(table, row -> is(row, "id", id)).stream().findFirst().orElseThrow(() -> new Refused(missing));
    }

    private JsonObject topicOf(JsonObject video) {
        return where("math_topics", t -> is(t, "id", num(video, "topic_id"))).stream().findFirst().orElse(new JsonObject());
    }

    private int nextId(String table) {
        return rows(table).stream().mapToInt(row -> num(row, "id")).max().orElse(0) + 1;
    }

    private JsonArray page(List<JsonObject> rows) {
        int from = Math.max(0, number("page", 1) - 1) * PAGE_SIZE;
        return list(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    private JsonArray list(List<JsonObject> rows) {
        return gson.toJsonTree(rows).getAsJsonArray();
    }

    private static boolean inLanguage(JsonObject row, int language) {
        return language == 3 || is(row, "language", language);
    }

    /** True when attribute is 0 (all) or the row's "attributes" list holds it. */
    private static boolean tagged(JsonObject row, int attribute) {
        if (attribute == 0) {
            return true;
        }
        for (JsonElement tag : row.has("attributes") ? row.getAsJsonArray("attributes") : new JsonArray()) {
            if (tag.getAsInt() == attribute) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(JsonObject row, String field, int value) {
        return row.has(field) && num(row, field) == value;
    }

    private static int num(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** Blank values leave the field as it was. */
    private static void set(JsonObject row, String field, String value) {
        if (value != null && !value.trim().isEmpty()) {
            row.addProperty(field, value.trim());
        }
    }

    private int number(String field, int absent) {
        String value = fields.get(field);
        if (value == null || value.trim().isEmpty()) {
            return absent;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused("Invalid " + field);
        }
    }

    private String required(String field, String missing) {
        String value = fields.get(field);
        if (value == null || value.trim().isEmpty()) {
            throw new Refused(missing);
        }
        return value.trim();
    }
}
