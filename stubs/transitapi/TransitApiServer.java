/*
 * Stand-in for the transit API server the app's managers call (GET .../developer/mobile/*.php),
 * which can't be had: a small working replacement over transit-data.json that computes each answer
 * from the query and its clock. See README.md.
 */
package transitapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class TransitApiServer implements HttpHandler {

    private static final String BASE = "/developer/mobile/";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private final JsonNode data;
    private final Map<String, JsonNode> stops = new HashMap<String, JsonNode>();
    private volatile Clock clock = Clock.systemDefaultZone();

    /** One scheduled trip of a route: direction, service and departure in minutes after midnight. */
    private static class Trip {
        JsonNode route;
        int direction;
        int service;
        int departure;

        String id() {
            return route.get("id").asText() + "_" + direction + "_" + service + "_" + String.format("%02d%02d", departure / 60, departure % 60);
        }
    }

    public TransitApiServer(int port) throws IOException {
        data = MAPPER.readTree(TransitApiServer.class.getResourceAsStream("transit-data.json"));
        for (JsonNode stop : data.get("stops")) {
            stops.put(stop.get("id").asText(), stop);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's tub.endpoint setting takes. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort() + BASE;
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String path = exchange.getRequestURI().getPath();
        ArrayNode result = path.startsWith(BASE) ? answer(path.substring(BASE.length()), q) : null;
        byte[] body;
        if (result == null) {
            body = "not found".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, body.length);
        } else {
            ObjectNode reply = MAPPER.createObjectNode();
            reply.put("isActive", true);
            reply.put("result", result);
            body = MAPPER.writeValueAsBytes(reply);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
        }
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private ArrayNode answer(String name, Map<String, String> q) {
        if (name.equals("GetRoutes.php")) {
            ArrayNode list = MAPPER.createArrayNode();
            for (JsonNode route : data.get("routes")) {
                list.add(routeJson(route));
            }
            return list;
        }
        if (name.equals("GetStops.php")) {
            return q.containsKey("lat") ? stopsNear(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")))
                    : q.containsKey("id") && "true".equals(q.get("detail")) ? stopDetail(q.get("id"))
                    : allStops(q.get("id"));
        }
        if (name.equals("GetTrip.php")) {
            return trip(q);
        }
        if (name.equals("GetShape.php")) {
            return shape(q.get("id"));
        }
        if (name.equals("GetSchedule.php")) {
            return schedule(route(q.get("route_id")), intOf(q.get("direction"), 0), intOf(q.get("service"), todayService()));
        }
        if (name.equals("GetAlerts.php")) {
            return alerts();
        }
        if (name.equals("GetVehicles.php")) {
            return vehicles(route(q.get("route_id")), intOf(q.get("direction"), 0));
        }
        return null;
    }

    // ---- clock

    private ZonedDateTime now() {
        return ZonedDateTime.now(clock);
    }

    private int todayService() {
        DayOfWeek day = now().getDayOfWeek();
        return day == DayOfWeek.SATURDAY ? 2 : day == DayOfWeek.SUNDAY ? 3 : 1;
    }

    private int nowSeconds() {
        return now().toLocalTime().toSecondOfDay();
    }

    private long epochSeconds(int minutes) {
        LocalDate today = now().toLocalDate();
        return today.atStartOfDay(clock.getZone()).plusMinutes(minutes).toEpochSecond();
    }

    // ---- data

    private static int intOf(String value, int otherwise) {
        return value == null || value.length() == 0 ? otherwise : Integer.parseInt(value);
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    private JsonNode route(String id) {
        for (JsonNode route : data.get("routes")) {
            if (route.get("id").asText().equals(id)) {
                return route;
            }
        }
        return null;
    }

    private static JsonNode direction(JsonNode route, int direction) {
        return route != null && direction >= 0 && direction < route.get("directions").size() ? route.get("directions").get(direction) : null;
    }

    /** The trips of a route, in departure order; a negative direction or service matches all. */
    private static List<Trip> trips(JsonNode route, int direction, int service) {
        List<Trip> list = new ArrayList<Trip>();
        if (route != null) {
            for (JsonNode t : route.get("trips")) {
                if ((direction < 0 || t.get("direction").asInt() == direction) && (service < 0 || t.get("service").asInt() == service)) {
                    for (int m = minutes(t.get("first").asText()); m <= minutes(t.get("last").asText()); m += t.get("every").asInt()) {
                        Trip trip = new Trip();
                        trip.route = route;
                        trip.direction = t.get("direction").asInt();
                        trip.service = t.get("service").asInt();
                        trip.departure = m;
                        list.add(trip);
                    }
                }
            }
        }
        return list;
    }

    private static ObjectNode routeJson(JsonNode route) {
        ObjectNode r = MAPPER.createObjectNode();
        for (String key : new String[] { "id", "name", "description", "description_return" }) {
            r.put(key, route.get(key).asText());
        }
        return r;
    }

    private ObjectNode stopJson(String id) {
        JsonNode stop = stops.get(id);
        ObjectNode s = MAPPER.createObjectNode();
        for (String key : new String[] { "id", "name", "description", "zone_id" }) {
            s.put(key, stop.get(key).asText());
        }
        ObjectNode location = s.putObject("location");
        for (String key : new String[] { "latitude", "longitude", "altitude" }) {
            location.put(key, stop.get(key).asDouble());
        }
        return s;
    }

    // ---- answers

    private ArrayNode allStops(String id) {
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode stop : data.get("stops")) {
            if (id == null || id.equals(stop.get("id").asText())) {
                list.add(stopJson(stop.get("id").asText()));
            }
        }
        return list;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private ArrayNode stopsNear(final double lat, final double lon) {
        List<JsonNode> near = new ArrayList<JsonNode>();
        for (JsonNode stop : data.get("stops")) {
            if (metres(lat, lon, stop.get("latitude").asDouble(), stop.get("longitude").asDouble()) <= 500) {
                near.add(stop);
            }
        }
        near.sort((a, b) -> Double.compare(metres(lat, lon, a.get("latitude").asDouble(), a.get("longitude").asDouble()),
                metres(lat, lon, b.get("latitude").asDouble(), b.get("longitude").asDouble())));
        ArrayNode list = MAPPER.createArrayNode();
        for (JsonNode stop : near) {
            list.add(stopJson(stop.get("id").asText()));
        }
        return list;
    }

    /** One entry per trip of today's service that still calls at the stop, soonest first. */
    private ArrayNode stopDetail(String stopId) {
        List<JsonNode> due = new ArrayList<JsonNode>();
        int now = nowSeconds();
        for (JsonNode route : data.get("routes")) {
            for (Trip trip : trips(route, -1, todayService())) {
                for (JsonNode call : direction(route, trip.direction).get("stops")) {
                    int remaining = (trip.departure + call.get(1).asInt()) * 60 - now;
                    if (call.get(0).asText().equals(stopId) && remaining > 0) {
                        ObjectNode entry = MAPPER.createObjectNode();
                        entry.put("route", routeJson(route));
                        entry.put("direction_id", trip.direction);
                        entry.put("time_remaining_seconds", remaining);
                        due.add(entry);
                    }
                }
            }
        }
        due.sort((a, b) -> a.get("time_remaining_seconds").asInt() - b.get("time_remaining_seconds").asInt());
        ArrayNode list = MAPPER.createArrayNode();
        list.addAll(due);
        return list;
    }

    private ArrayNode trip(Map<String, String> q) {
        ArrayNode list = MAPPER.createArrayNode();
        if (q.containsKey("id")) {
            for (JsonNode route : data.get("routes")) {
                for (Trip trip : trips(route, -1, -1)) {
                    if (trip.id().equals(q.get("id"))) {
                        list.add(tripJson(trip));
                    }
                }
            }
            return list;
        }
        List<Trip> today = trips(route(q.get("route_id")), intOf(q.get("direction"), 0), intOf(q.get("service"), todayService()));
        Trip next = null;
        int now = nowSeconds();
        for (Trip trip : today) {
            if (next == null && trip.departure * 60 >= now) {
                next = trip;
            }
        }
        if (!today.isEmpty()) {
            list.add(tripJson(next != null ? next : today.get(today.size() - 1)));
        }
        return list;
    }

    private ObjectNode tripJson(Trip trip) {
        ObjectNode t = MAPPER.createObjectNode();
        JsonNode direction = direction(trip.route, trip.direction);
        t.put("trip_id", trip.id());
        t.put("route_id", trip.route.get("id").asText());
        t.put("trip_headsign", direction.get("headsign").asText());
        if (trip.route.path("shapes").asBoolean(true)) {
            t.put("shape_id", shapeId(trip.route, trip.direction));
        }
        ArrayNode stopTimes = t.putArray("stop_times");
        int sequence = 1;
        for (JsonNode call : direction.get("stops")) {
            ObjectNode stopTime = stopTimes.addObject();
            stopTime.put("stop_sequence", sequence++);
            stopTime.put("stop", stopJson(call.get(0).asText()));
        }
        ArrayNode schedules = t.putArray("schedules");
        List<Trip> siblings = trips(trip.route, trip.direction, trip.service);
        for (int i = 0; i < siblings.size(); i++) {
            ObjectNode schedule = schedules.addObject();
            schedule.put("trip_id", siblings.get(i).id());
            schedule.put("schedule_timestamp", epochSeconds(siblings.get(i).departure));
            if (siblings.get(i).departure == trip.departure) {
                t.put("index", i);
            }
        }
        t.put("direction_id", trip.direction);
        t.put("service_id", trip.service);
        String[] services = { "weekday", "saturday", "sunday" };
        for (int s = 1; s <= 3; s++) {
            t.put("service_" + services[s - 1], !trips(trip.route, -1, s).isEmpty());
            t.put("direction_normal_" + services[s - 1], !trips(trip.route, 0, s).isEmpty());
            t.put("direction_return_" + services[s - 1], !trips(trip.route, 1, s).isEmpty());
        }
        return t;
    }

    /** A shape id is the route id and the direction: its points are the stops' locations. */
    private static String shapeId(JsonNode route, int direction) {
        return route.get("id").asText() + "_" + direction;
    }

    private ArrayNode shape(String id) {
        ArrayNode list = MAPPER.createArrayNode();
        int cut = id == null ? -1 : id.lastIndexOf('_');
        JsonNode direction = cut < 0 ? null : direction(route(id.substring(0, cut)), intOf(id.substring(cut + 1), -1));
        if (direction != null) {
            ObjectNode shape = list.addObject();
            shape.put("shape_id", id);
            ArrayNode points = shape.putArray("shape_points");
            int sequence = 1;
            for (JsonNode call : direction.get("stops")) {
                JsonNode stop = stops.get(call.get(0).asText());
                ObjectNode point = points.addObject();
                point.put("shape_pt_lat", stop.get("latitude").asDouble());
                point.put("shape_pt_lon", stop.get("longitude").asDouble());
                point.put("shape_pt_seq", sequence++);
            }
        }
        return list;
    }

    private ArrayNode schedule(JsonNode route, int directionId, int service) {
        ArrayNode list = MAPPER.createArrayNode();
        JsonNode direction = direction(route, directionId);
        List<Trip> trips = trips(route, directionId, service);
        if (direction == null || trips.isEmpty()) {
            return list;
        }
        JsonNode calls = direction.get("stops");
        for (int i = 0; i < calls.size(); i++) {
            ObjectNode entry = list.addObject();
            entry.put("route_id", route.get("id").asText());
            entry.put("direction_id", directionId);
            entry.put("service_id", service);
            entry.put("schedule_sequence", i + 1);
            entry.put("schedule_stop_name", stops.get(calls.get(i).get(0).asText()).get("name").asText());
            entry.put("schedule_stop_type", i == 0 ? 1 : i == calls.size() - 1 ? 3 : 2);
            ArrayNode times = entry.putArray("times");
            for (Trip trip : trips) {
                ObjectNode time = times.addObject();
                time.put("time", hhmm(trip.departure + calls.get(i).get(1).asInt()));
                ArrayNode exceptions = time.putArray("exceptions");
                for (JsonNode e : route.get("exceptions")) {
                    if (e.get("service").asInt() == service && e.get("direction").asInt() == directionId && minutes(e.get("time").asText()) == trip.departure) {
                        exceptions.add(e.get("note").asText());
                    }
                }
            }
        }
        return list;
    }

    /** The alerts in force today. */
    private ArrayNode alerts() {
        ArrayNode list = MAPPER.createArrayNode();
        LocalDate today = now().toLocalDate();
        for (JsonNode alert : data.get("alerts")) {
            if (!today.isBefore(LocalDate.parse(alert.get("from").asText())) && !today.isAfter(LocalDate.parse(alert.get("until").asText()))) {
                ObjectNode entry = list.addObject();
                entry.put("description_text", alert.get("description_text").asText());
                entry.put("url", alert.get("url").asText());
            }
        }
        return list;
    }

    /** The trips of today's service on the road now, each at the last stop it passed. */
    private ArrayNode vehicles(JsonNode route, int directionId) {
        ArrayNode list = MAPPER.createArrayNode();
        JsonNode direction = direction(route, directionId);
        if (direction == null) {
            return list;
        }
        ObjectNode entry = list.addObject();
        if (route.path("shapes").asBoolean(true)) {
            entry.put("shape_id", shapeId(route, directionId));
        }
        ArrayNode vehicles = entry.putArray("vehicles");
        List<Trip> trips = trips(route, directionId, todayService());
        JsonNode calls = direction.get("stops");
        int now = nowSeconds();
        for (int i = 0; i < trips.size(); i++) {
            JsonNode passed = null;
            for (JsonNode call : calls) {
                if ((trips.get(i).departure + call.get(1).asInt()) * 60 <= now) {
                    passed = call;
                }
            }
            boolean arrived = (trips.get(i).departure + calls.get(calls.size() - 1).get(1).asInt()) * 60 < now;
            if (passed != null && !arrived) {
                JsonNode stop = stops.get(passed.get(0).asText());
                ObjectNode vehicle = vehicles.addObject();
                vehicle.put("vehicle_id", route.get("fleet").get(i % route.get("fleet").size()).asText());
                vehicle.put("latitude", stop.get("latitude").asDouble());
                vehicle.put("longitude", stop.get("longitude").asDouble());
            }
        }
        return list;
    }
}
