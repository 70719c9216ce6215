package tripplan.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/**
 * Stand-in for the trip-plan server behind the four plan APIs. Plans are kept in a JSON file
 * named by the system property "tripplan.file"; without it, a copy of the shipped sample
 * (tripplan/plans.json) in the temp folder. The file holds {"pathplan": {id: plan}} for the old
 * editor's APIs and {"jourplan": {id: plan}} for the new editor's. An update rebuilds the stored
 * plan's days in the posted order and writes the file back.
 */
public class TripPlanServer {

    public static final String FILE_PROPERTY = "tripplan.file";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** A business error: the plan, the API or a parameter was not accepted. */
    public static class ServerError extends Exception {

        private final String code;

        ServerError(String code, String message) {
            super(message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /** Answers one call with its data as JSON text. */
    public static synchronized String call(String api, Map<String, String> params) throws ServerError {
        ObjectNode store = load();
        JsonNode answer;
        switch (String.valueOf(api)) {
            case "mtop.alitrip.pathplan.edit.detail":
                answer = plan(store, "pathplan", params.get("tripPlanId"));
                break;
            case "mtop.alitrip.tripwjourprod.jourplan.native.detail":
                answer = plan(store, "jourplan", params.get("planId"));
                break;
            case "mtop.alitrip.pathplan.update":
                update(plan(store, "pathplan", params.get("tripPlanId")), posted(params), "dayId", "poiList", "poiId");
                answer = save(store);
                break;
            case "mtop.alitrip.tripwjourprod.jourplan.native.update":
                update(plan(store, "jourplan", params.get("planId")), posted(params), null, "cardList", "cardId");
                answer = save(store);
                break;
            default:
                throw new ServerError("API_NOT_FOUND", "unknown API " + api);
        }
        return answer.toString();
    }

    private static ObjectNode plan(ObjectNode store, String kind, String id) throws ServerError {
        JsonNode plan = store.path(kind).get(String.valueOf(id));
        if (!(plan instanceof ObjectNode)) {
            throw new ServerError("PLAN_NOT_FOUND", "unknown plan id " + id);
        }
        return (ObjectNode) plan;
    }

    private static ArrayNode posted(Map<String, String> params) throws ServerError {
        try {
            JsonNode days = MAPPER.readTree(String.valueOf(params.get("dayPlanJson")));
            if (days instanceof ArrayNode) {
                return (ArrayNode) days;
            }
        } catch (IOException e) {
            // reported below
        }
        throw new ServerError("PARAM_ERROR", "unreadable dayPlanJson");
    }

    /**
     * Rebuilds the plan's days from the posted ones, in order. With a dayKey each posted day is the
     * stored day of that id (a new empty day when none); without one, the stored day at the same
     * position. Its items (kept under "poiList") are the posted ones in order, each the plan's item
     * of the same id, or the posted item itself when the plan holds none.
     */
    private static void update(ObjectNode plan, ArrayNode postedDays, String dayKey, String postedListKey, String itemKey) {
        ArrayNode storedDays = plan.withArray("dayPlanList");
        ArrayNode days = MAPPER.createArrayNode();
        for (int i = 0; i < postedDays.size(); i++) {
            JsonNode postedDay = postedDays.get(i);
            ObjectNode day = MAPPER.createObjectNode();
            if (dayKey == null) {
                if (i < storedDays.size()) {
                    day = storedDays.get(i).deepCopy();
                }
            } else if (postedDay.hasNonNull(dayKey)) {
                JsonNode stored = find(storedDays, dayKey, postedDay.get(dayKey).asText());
                day = stored != null ? stored.<ObjectNode>deepCopy() : day.put(dayKey, postedDay.get(dayKey).asText());
            }
            ArrayNode items = MAPPER.createArrayNode();
            for (JsonNode postedItem : postedDay.path(postedListKey)) {
                JsonNode stored = null;
                for (JsonNode storedDay : storedDays) {
                    if (stored == null && postedItem.hasNonNull(itemKey)) {
                        stored = find(storedDay.path("poiList"), itemKey, postedItem.get(itemKey).asText());
                    }
                }
                items.add(stored != null ? stored : postedItem);
            }
            day.set("poiList", items);
            days.add(day);
        }
        plan.set("dayPlanList", days);
    }

    private static JsonNode find(JsonNode list, String key, String id) {
        for (JsonNode item : list) {
            if (id.equals(item.path(key).asText(null))) {
                return item;
            }
        }
        return null;
    }

    static File file() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path != null) {
            return new File(path);
        }
        File copy = new File(System.getProperty("java.io.tmpdir"), "tripplan-plans.json");
        if (!copy.exists()) {
            try (InputStream sample = TripPlanServer.class.getResourceAsStream("/tripplan/plans.json")) {
                Files.copy(sample, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("cannot copy the sample plans", e);
            }
        }
        return copy;
    }

    private static ObjectNode load() {
        try {
            return (ObjectNode) MAPPER.readTree(file());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read plans from " + file(), e);
        }
    }

    private static JsonNode save(ObjectNode store) {
        try {
            MAPPER.writerWithDefaultPrettyPrinter().writeValue(file(), store);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write plans to " + file(), e);
        }
        return MAPPER.createObjectNode();
    }
}
