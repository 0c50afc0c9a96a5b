// Stand-in for the app's REST backend, used for tests and local runs.
// This file holds the in-memory data and the rules of each route; BackendStub does the HTTP side.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts, callers, statuses and calls, kept in memory. Every public method is synchronized. */
final class Store {
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final String CODE_CHARS = "abcdefghjkmnpqrstuvwxyz23456789";
    private static final Gson GSON = new Gson();

    /** A refusal that BackendStub turns into {"message": ...} with this status. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Account {
        int id;
        String name, email, password, smsTemplate;
        boolean hoursEnabled;
        String hoursStart, hoursEnd;
        int lastAutoCallerId;
        final List<Caller> callers = new ArrayList<>();
        final List<Status> statuses = new ArrayList<>();
        final List<CallRec> calls = new ArrayList<>();
        final Set<String> blockedNumbers = new HashSet<>();
    }

    static final class Caller {
        int id;
        Account owner;
        String name, phone, plainPassword;
        boolean active;
    }

    static final class Status {
        int id;
        String name, slug, color;
        boolean isDefault, requireFollowUp, requireContactName;
    }

    static final class CallRec {
        int id;
        String number, contactName, receivedAt, latestNote;
        Caller caller;
        Status status;
        boolean blocked;
        Map<String, Object> meta;
        final List<Entry> timeline = new ArrayList<>();
    }

    static final class Entry {
        int id;
        Status status;
        String note, createdAt;
        Account actor;
    }

    private final SecureRandom random = new SecureRandom();
    private final String supportEmail, supportPhone;
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private int accountSeq, callerSeq, statusSeq, callSeq, entrySeq;

    Store(String supportEmail, String supportPhone) {
        this.supportEmail = supportEmail;
        this.supportPhone = supportPhone;
    }

    // ===== Accounts =====

    synchronized Map<String, Object> register(JsonObject b) {
        String name = required(b, "name");
        String email = required(b, "email").toLowerCase();
        String password = required(b, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw invalid("The email must be a valid email address.");
        if (byEmail.containsKey(email)) throw invalid("The email has already been taken.");
        if (password.length() < 8) throw invalid("The password must be at least 8 characters.");
        Account a = new Account();
        a.id = ++accountSeq;
        a.name = name;
        a.email = email;
        a.password = password;
        addStatus(a, "New", "new", "#64748B", true, false, false);
        addStatus(a, "Interested", "interested", "#3B82F6", false, false, false);
        addStatus(a, "Call back", "call-back", "#F59E0B", false, true, false);
        addStatus(a, "Converted", "converted", "#22C55E", false, false, true);
        addStatus(a, "Not interested", "not-interested", "#EF4444", false, false, false);
        byEmail.put(email, a);
        return tokenReply(a);
    }

    synchronized Map<String, Object> login(JsonObject b) {
        String email = required(b, "email").toLowerCase();
        String password = required(b, "password");
        Account a = byEmail.get(email);
        if (a == null || !a.password.equals(password)) throw new ApiError(401, "These credentials do not match our records.");
        return tokenReply(a);
    }

    synchronized Account authenticate(String authorization) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        Account a = token != null ? byToken.get(token) : null;
        if (a == null) throw new ApiError(401, "Unauthenticated.");
        return a;
    }

    synchronized Map<String, Object> logout(String authorization) {
        byToken.remove(authorization.substring(7).trim());
        return message("Logged out.");
    }

    synchronized Map<String, Object> profile(Account a) {
        return data(userJson(a));
    }

    synchronized Map<String, Object> updateTemplate(Account a, JsonObject b) {
        if (str(b, "sms_template") == null) throw invalid("The sms template field is required.");
        a.smsTemplate = str(b, "sms_template");
        Map<String, Object> reply = message("Template updated.");
        reply.put("data", userJson(a));
        return reply;
    }

    synchronized Map<String, Object> updateWorkingHours(Account a, JsonObject b) {
        if (str(b, "enabled") == null) throw invalid("The enabled field is required.");
        String start = blankToNull(str(b, "start"));
        String end = blankToNull(str(b, "end"));
        String time = "([01]?\\d|2[0-3]):[0-5]\\d";
        if (start != null && !start.matches(time)) throw invalid("The start must be a time in H:mm form.");
        if (end != null && !end.matches(time)) throw invalid("The end must be a time in H:mm form.");
        a.hoursEnabled = bool(b, "enabled");
        a.hoursStart = start;
        a.hoursEnd = end;
        Map<String, Object> hours = new LinkedHashMap<>();
        hours.put("enabled", a.hoursEnabled);
        hours.put("start", start);
        hours.put("end", end);
        Map<String, Object> reply = message("Working hours updated.");
        reply.put("data", hours);
        return reply;
    }

    synchronized String workingHoursOf(String email) {
        Account a = byEmail.get(email.trim().toLowerCase());
        return a.hoursEnabled + " " + a.hoursStart + "-" + a.hoursEnd;
    }

    synchronized Map<String, Object> support() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("email", supportEmail);
        info.put("phone", supportPhone);
        return data(info);
    }

    synchronized Map<String, Object> forgotPassword(JsonObject b) {
        String email = required(b, "email").toLowerCase();
        if (!byEmail.containsKey(email)) throw invalid("We can't find a user with that email address.");
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(email, code);
        lastCodes.put(email, code);
        System.out.println("[stub] password reset code for " + email + ": " + code);
        return message("We have emailed your password reset code.");
    }

    synchronized Map<String, Object> resetPassword(JsonObject b) {
        String email = required(b, "email").toLowerCase();
        String code = required(b, "code");
        String password = required(b, "password");
        String confirmation = str(b, "password_confirmation");
        if (!code.equals(pendingCodes.get(email))) throw invalid("The reset code is invalid.");
        if (password.length() < 8) throw invalid("The password must be at least 8 characters.");
        if (confirmation != null && !confirmation.equals(password)) throw invalid("The password confirmation does not match.");
        pendingCodes.remove(email);
        byEmail.get(email).password = password;
        return message("Your password has been reset.");
    }

    synchronized String resetCodeFor(String email) {
        return email == null ? null : lastCodes.get(email.trim().toLowerCase());
    }

    // ===== Callers =====

    synchronized Map<String, Object> callers(Account a) {
        List<Object> list = new ArrayList<>();
        for (Caller c : a.callers) list.add(callerJson(c));
        return data(list);
    }

    synchronized Map<String, Object> createCaller(Account a, JsonObject b) {
        Caller c = new Caller();
        c.name = required(b, "name");
        c.phone = required(b, "phone");
        c.active = str(b, "active") == null || bool(b, "active");
        c.id = ++callerSeq;
        c.owner = a;
        c.plainPassword = randomString(CODE_CHARS, 8);
        a.callers.add(c);
        return data(callerJson(c));
    }

    synchronized Map<String, Object> updateCaller(Account a, int id, JsonObject b) {
        Caller c = caller(a, id, 404);
        if (b.has("name")) c.name = required(b, "name");
        if (b.has("phone")) c.phone = required(b, "phone");
        if (str(b, "active") != null) c.active = bool(b, "active");
        if (blankToNull(str(b, "password")) != null) c.plainPassword = str(b, "password");
        return data(callerJson(c));
    }

    synchronized Map<String, Object> deleteCaller(Account a, int id) {
        Caller c = caller(a, id, 404);
        a.callers.remove(c);
        for (CallRec call : a.calls) if (call.caller == c) call.caller = null;
        return message("Caller deleted.");
    }

    // ===== Statuses and calls =====

    synchronized Map<String, Object> statuses(Account a) {
        return data(statusList(a));
    }

    synchronized Map<String, Object> createCall(Account a, JsonObject b) {
        String number = required(b, "incoming_number");
        String receivedAt = blankToNull(str(b, "received_at"));
        if (receivedAt != null && epochMillis(receivedAt) == null) throw invalid("The received at must be a valid date.");
        CallRec c = newCall(a, number, null, receivedAt != null ? receivedAt : now(), str(b, "note"));
        JsonElement meta = b.get("meta");
        if (meta != null && meta.isJsonObject()) c.meta = GSON.fromJson(meta, new TypeToken<Map<String, Object>>() { }.getType());
        if (!c.blocked && !bool(b, "skip_auto_assign")) c.caller = nextActiveCaller(a);
        return callJson(c);
    }

    synchronized Map<String, Object> listCalls(Account a, Map<String, String> q) {
        int page = Math.max(1, queryInt(q, "page", 1));
        Integer statusId = blankToNull(q.get("status_id")) != null ? queryInt(q, "status_id", 0) : null;
        String from = date(q.get("date_from"), "date from");
        String to = date(q.get("date_to"), "date to");
        String search = blankToNull(q.get("search"));
        boolean unassigned = "true".equals(q.get("unassigned")) || "1".equals(q.get("unassigned"));
        List<CallRec> hits = new ArrayList<>();
        for (CallRec c : a.calls) {
            String day = c.receivedAt.substring(0, 10);
            if (statusId != null && c.status.id != statusId) continue;
            if (from != null && day.compareTo(from) < 0) continue;
            if (to != null && day.compareTo(to) > 0) continue;
            if (unassigned && c.caller != null) continue;
            if (search != null && !matches(c, search.toLowerCase())) continue;
            hits.add(c);
        }
        hits.sort(Comparator.comparingLong((CallRec c) -> epochMillis(c.receivedAt)).thenComparingInt(c -> c.id).reversed());
        int lastPage = Math.max(1, (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) items.add(callJson(hits.get(i)));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("current_page", page);
        meta.put("last_page", lastPage);
        meta.put("total", hits.size());
        Map<String, Object> reply = data(items);
        reply.put("meta", meta);
        reply.put("links", new LinkedHashMap<>());
        return reply;
    }

    synchronized Map<String, Object> callDetail(Account a, int id) {
        return detail(a, call(a, id));
    }

    synchronized Map<String, Object> updateStatus(Account a, int id, JsonObject b) {
        CallRec c = call(a, id);
        Status s = status(a, integer(b, "status_id", true));
        applyStatus(a, c, s, blankToNull(str(b, "note")), blankToNull(str(b, "contact_name")), blankToNull(str(b, "follow_up_at")));
        return detail(a, c);
    }

    synchronized Map<String, Object> assign(Account a, int id, JsonObject b) {
        CallRec c = call(a, id);
        String mode = mode(b);
        Integer callerId = integer(b, "caller_id", false);
        Caller chosen = callerId != null ? caller(a, callerId, 422) : null;
        if ("manual".equals(mode) && chosen == null) {
            c.caller = null;
        } else if (c.blocked) {
            throw invalid("This number is blocked.");
        } else {
            if ("auto".equals(mode)) requireActiveCaller(a);
            c.caller = "auto".equals(mode) ? nextActiveCaller(a) : chosen;
        }
        return data(callJson(c));
    }

    synchronized Map<String, Object> assignBulk(Account a, JsonObject b) {
        String mode = mode(b);
        Integer callerId = integer(b, "caller_id", false);
        Caller chosen = callerId != null ? caller(a, callerId, 422) : null;
        Integer statusId = integer(b, "status_id", false);
        Status s = statusId != null ? status(a, statusId) : null;
        if (s != null && (s.requireFollowUp || s.requireContactName)) throw invalid("The status " + s.name + " needs details; set it on each call.");
        List<CallRec> targets = new ArrayList<>();
        if (bool(b, "select_all")) {
            String from = date(str(b, "date_from"), "date from");
            String to = date(str(b, "date_to"), "date to");
            for (CallRec c : a.calls) {
                String day = c.receivedAt.substring(0, 10);
                if (c.caller == null && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) targets.add(c);
            }
        } else {
            JsonElement ids = b.get("call_ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw invalid("Select at least one call.");
            for (JsonElement e : (JsonArray) ids) {
                CallRec c = findCall(a, e.isJsonPrimitive() ? parseInt(e.getAsString(), "call ids") : -1);
                if (c == null) throw invalid("The selected call ids are invalid.");
                targets.add(c);
            }
        }
        boolean unassign = "manual".equals(mode) && chosen == null;
        if ("auto".equals(mode) && !targets.isEmpty()) requireActiveCaller(a);
        int updated = 0;
        for (CallRec c : targets) {
            if (c.blocked && !unassign) continue;
            c.caller = unassign ? null : "auto".equals(mode) ? nextActiveCaller(a) : chosen;
            if (s != null) applyStatus(a, c, s, null, null, null);
            updated++;
        }
        Map<String, Object> reply = message("Updated " + updated + " calls.");
        reply.put("updated", updated);
        return reply;
    }

    synchronized Map<String, Object> block(Account a, int id) {
        CallRec c = call(a, id);
        c.caller = null;
        c.blocked = true;
        a.blockedNumbers.add(normalize(c.number));
        return message("Number blocked.");
    }

    /** Each non-empty line is "number[,name]"; a first line whose first cell has no digit is a header. */
    synchronized Map<String, Object> importCsv(Account a, String text) {
        List<String[]> rows = new ArrayList<>();
        boolean first = true;
        for (String line : text.replace("\uFEFF", "").split("\r\n|\r|\n")) {
            if (line.trim().isEmpty()) continue;
            int comma = line.indexOf(',');
            String number = unquote(comma < 0 ? line : line.substring(0, comma));
            String name = comma < 0 ? null : blankToNull(unquote(line.substring(comma + 1)));
            boolean header = first && !number.matches(".*\\d.*");
            first = false;
            if (!header && !number.isEmpty()) rows.add(new String[] {number, name});
        }
        if (rows.isEmpty()) throw invalid("The file has no rows to import.");
        String receivedAt = now();
        for (String[] row : rows) newCall(a, row[0], row[1], receivedAt, null);
        Map<String, Object> reply = message("Imported " + rows.size() + " calls");
        reply.put("imported", rows.size());
        return reply;
    }

    // ===== Rules shared by the routes =====

    private CallRec newCall(Account a, String number, String contactName, String receivedAt, String note) {
        CallRec c = new CallRec();
        c.id = ++callSeq;
        c.number = number;
        c.contactName = contactName;
        c.receivedAt = receivedAt;
        c.latestNote = blankToNull(note);
        c.status = a.statuses.stream().filter(s -> s.isDefault).findFirst().orElse(a.statuses.get(0));
        c.blocked = a.blockedNumbers.contains(normalize(number));
        addEntry(a, c, c.status, c.latestNote);
        a.calls.add(c);
        return c;
    }

    private void applyStatus(Account a, CallRec c, Status s, String note, String contactName, String followUpAt) {
        if (s.requireFollowUp && followUpAt == null) throw invalid("The follow up at field is required for " + s.name + ".");
        if (followUpAt != null && epochMillis(followUpAt) == null) throw invalid("The follow up at must be a valid date.");
        if (s.requireContactName && contactName == null && c.contactName == null) throw invalid("The contact name field is required for " + s.name + ".");
        c.status = s;
        if (note != null) c.latestNote = note;
        if (contactName != null) c.contactName = contactName;
        if (followUpAt != null) {
            if (c.meta == null) c.meta = new LinkedHashMap<>();
            c.meta.put("follow_up_at", followUpAt);
        }
        addEntry(a, c, s, note);
    }

    private void addEntry(Account a, CallRec c, Status s, String note) {
        Entry e = new Entry();
        e.id = ++entrySeq;
        e.status = s;
        e.note = note;
        e.actor = a;
        e.createdAt = now();
        c.timeline.add(0, e);
    }

    /** Round robin: the first active caller after the one picked last, wrapping to the start. */
    private Caller nextActiveCaller(Account a) {
        Caller first = null, next = null;
        for (Caller c : a.callers) {
            if (!c.active) continue;
            if (first == null) first = c;
            if (next == null && c.id > a.lastAutoCallerId) next = c;
        }
        Caller pick = next != null ? next : first;
        if (pick != null) a.lastAutoCallerId = pick.id;
        return pick;
    }

    private static void requireActiveCaller(Account a) {
        if (a.callers.stream().noneMatch(c -> c.active)) throw invalid("There is no active caller to assign to.");
    }

    private void addStatus(Account a, String name, String slug, String color, boolean isDefault, boolean followUp, boolean contactName) {
        Status s = new Status();
        s.id = ++statusSeq;
        s.name = name;
        s.slug = slug;
        s.color = color;
        s.isDefault = isDefault;
        s.requireFollowUp = followUp;
        s.requireContactName = contactName;
        a.statuses.add(s);
    }

    private Map<String, Object> tokenReply(Account a) {
        String token = randomString("0123456789abcdef", 40);
        byToken.put(token, a);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("token", token);
        reply.put("user", userJson(a));
        return reply;
    }

    private CallRec findCall(Account a, int id) {
        for (CallRec c : a.calls) if (c.id == id) return c;
        return null;
    }

    private CallRec call(Account a, int id) {
        CallRec c = findCall(a, id);
        if (c == null) throw new ApiError(404, "Call not found.");
        return c;
    }

    private Caller caller(Account a, int id, int refusal) {
        for (Caller c : a.callers) if (c.id == id) return c;
        throw new ApiError(refusal, refusal == 404 ? "Caller not found." : "The selected caller id is invalid.");
    }

    private Status status(Account a, int id) {
        for (Status s : a.statuses) if (s.id == id) return s;
        throw invalid("The selected status id is invalid.");
    }

    private static boolean matches(CallRec c, String term) {
        return contains(c.number, term) || contains(c.contactName, term) || contains(c.latestNote, term);
    }

    private static boolean contains(String value, String term) {
        return value != null && value.toLowerCase().contains(term);
    }

    // ===== JSON shapes (keys as the app's DTO fields) =====

    private Map<String, Object> userJson(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("name", a.name);
        m.put("email", a.email);
        m.put("phone", null);
        m.put("sms_template", a.smsTemplate);
        m.put("calls_count", a.calls.size());
        m.put("callers_count", a.callers.size());
        return m;
    }

    private Map<String, Object> callerJson(Caller c) {
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("id", c.owner.id);
        owner.put("name", c.owner.name);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("name", c.name);
        m.put("phone", c.phone);
        m.put("plain_password", c.plainPassword);
        m.put("active", c.active);
        m.put("user", owner);
        return m;
    }

    private Map<String, Object> statusJson(Status s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        m.put("name", s.name);
        m.put("slug", s.slug);
        m.put("color", s.color);
        m.put("is_default", s.isDefault);
        m.put("require_follow_up_time", s.requireFollowUp);
        m.put("require_contact_name", s.requireContactName);
        return m;
    }

    private List<Object> statusList(Account a) {
        List<Object> list = new ArrayList<>();
        for (Status s : a.statuses) list.add(statusJson(s));
        return list;
    }

    private Map<String, Object> callJson(CallRec c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("incoming_number", c.number);
        m.put("contact_name", c.contactName);
        m.put("received_at", c.receivedAt);
        m.put("latest_note", c.latestNote);
        m.put("assigned_caller", c.caller != null ? callerJson(c.caller) : null);
        m.put("status", statusJson(c.status));
        m.put("is_blocked", c.blocked);
        m.put("meta", c.meta);
        return m;
    }

    private Map<String, Object> detail(Account a, CallRec c) {
        List<Object> timeline = new ArrayList<>();
        for (Entry e : c.timeline) {
            Map<String, Object> actor = new LinkedHashMap<>();
            actor.put("id", e.actor.id);
            actor.put("name", e.actor.name);
            actor.put("type", "user");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", e.id);
            m.put("status", statusJson(e.status));
            m.put("note", e.note);
            m.put("actor", actor);
            m.put("created_at", e.createdAt);
            timeline.add(m);
        }
        Map<String, Object> reply = data(callJson(c));
        reply.put("timeline", timeline);
        reply.put("statuses", statusList(a));
        return reply;
    }

    private static Map<String, Object> data(Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", value);
        return m;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", text);
        return m;
    }

    // ===== Reading requests =====

    private static ApiError invalid(String message) {
        return new ApiError(422, message);
    }

    private static String label(String key) {
        return key.replace('_', ' ');
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String required(JsonObject b, String key) {
        String v = blankToNull(str(b, key));
        if (v == null) throw invalid("The " + label(key) + " field is required.");
        return v.trim();
    }

    private static boolean bool(JsonObject b, String key) {
        String v = str(b, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static Integer integer(JsonObject b, String key, boolean required) {
        String v = blankToNull(str(b, key));
        if (v == null && required) throw invalid("The " + label(key) + " field is required.");
        return v == null ? null : parseInt(v, label(key));
    }

    private static int parseInt(String v, String label) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw invalid("The " + label + " must be an integer.");
        }
    }

    private static int queryInt(Map<String, String> q, String key, int fallback) {
        String v = blankToNull(q.get(key));
        return v == null ? fallback : parseInt(v, label(key));
    }

    private static String mode(JsonObject b) {
        String mode = required(b, "mode");
        if (!mode.equals("auto") && !mode.equals("manual")) throw invalid("The mode must be auto or manual.");
        return mode;
    }

    /** A yyyy-MM-dd date, or null when absent. */
    private static String date(String value, String label) {
        value = blankToNull(value);
        if (value == null) return null;
        try {
            return LocalDate.parse(value.trim()).toString();
        } catch (RuntimeException e) {
            throw invalid("The " + label + " must be a date in yyyy-MM-dd form.");
        }
    }

    /** An ISO time with an offset, or without one read as UTC (as the app parses it); null if neither. */
    static Long epochMillis(String value) {
        try {
            return OffsetDateTime.parse(value).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(value).toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    private static String now() {
        return ZonedDateTime.now().format(TIMESTAMP);
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() ? null : v;
    }

    private static String unquote(String cell) {
        String v = cell.trim();
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1).replace("\"\"", "\"");
        return v.trim();
    }

    private static String normalize(String number) {
        return number.replaceAll("[^0-9+]", "");
    }

    private String randomString(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
