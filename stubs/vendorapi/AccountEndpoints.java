/*
 * The home screen's lists for the server stand-in: the course list (Api/TeachingMaterials/GetPageList,
 * paged) and the banners (Api/Advertisings/GetAdvertisings, by placement: 2 house list, 3 courses),
 * both from the stand-in's own data file vendorapi/courses.json, with their images (one placeholder
 * PNG) and course pages served here too. Paths in the data file are relative to the server's address.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountEndpoints {

    private static final String[] LINKS = {"Thumbnail", "Contents", "AdImage", "AdvertisingLinks"};

    private AccountEndpoints() {
    }

    static void install(VendorApiServer server) {
        final JsonObject data = read();
        final byte[] placeholder = bytes("placeholder.png");
        server.put("placeholder.png", request -> placeholder);
        for (JsonElement course : data.getAsJsonArray("Courses")) {
            final String title = course.getAsJsonObject().get("Title").getAsString();
            server.put(course.getAsJsonObject().get("Contents").getAsString(),
                    request -> "<html><head><meta charset=\"utf-8\"></head><body><h1>" + title + "</h1></body></html>");
        }
        server.put("Api/TeachingMaterials/GetPageList", request -> coursePage(data.getAsJsonArray("Courses"), request));
        server.put("Api/Advertisings/GetAdvertisings", request -> advertisings(data.getAsJsonArray("Advertisings"), request));
    }

    /** One page of the courses ("page" from 1, "rows" per page); "IsFeatured" 0 or 1 filters, 2 or none keeps all. */
    private static Object coursePage(JsonArray courses, VendorApiServer.Request request) {
        int page = number(request.field("page"), 1);
        int rows = number(request.field("rows"), 20);
        String featured = request.field("IsFeatured");
        JsonArray matching = new JsonArray();
        for (JsonElement course : courses) {
            JsonObject item = course.getAsJsonObject();
            boolean isFeatured = item.get("IsFeatured").getAsBoolean();
            if (!item.get("IsDelete").getAsBoolean()
                    && ("0".equals(featured) ? !isFeatured : !"1".equals(featured) || isFeatured)) {
                matching.add(absolute(item));
            }
        }
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * rows; i >= 0 && i < matching.size() && i < page * rows; i++) {
            pageRows.add(matching.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("rows", pageRows);
        body.addProperty("page", page);
        body.addProperty("total", (matching.size() + rows - 1) / rows);
        body.addProperty("records", matching.size());
        body.addProperty("IsAuthorization", true);
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", body);
        return reply;
    }

    /** The enabled banners of one placement ("AdPlacement"), by their order (SortTop). */
    private static Object advertisings(JsonArray banners, VendorApiServer.Request request) {
        int placement = number(request.field("AdPlacement"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement banner : banners) {
            JsonObject item = banner.getAsJsonObject();
            if (item.get("AdPlacement").getAsInt() == placement && item.get("IsEnable").getAsBoolean()
                    && !item.get("IsDelete").getAsBoolean()) {
                found.add(absolute(item));
            }
        }
        found.sort((a, b) -> Long.compare(a.get("SortTop").getAsLong(), b.get("SortTop").getAsLong()));
        JsonArray ordered = new JsonArray();
        found.forEach(ordered::add);
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", ordered);
        return reply;
    }

    /** A copy of an entry whose image and page paths point at this server. */
    private static JsonObject absolute(JsonObject item) {
        JsonObject copy = item.deepCopy();
        String base = KCLFApplication.context.getString(R.string.server_address);
        for (String link : LINKS) {
            if (copy.has(link)) {
                copy.addProperty(link, base + copy.get(link).getAsString());
            }
        }
        return copy;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject read() {
        try (Reader reader = new InputStreamReader(open("courses.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("vendorapi/courses.json", e);
        }
    }

    private static byte[] bytes(String name) {
        try (InputStream in = open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("vendorapi/" + name, e);
        }
    }

    /** A data file of the stand-in, from the class path (the build copies stubs/ there). */
    private static InputStream open(String name) throws IOException {
        InputStream in = AccountEndpoints.class.getResourceAsStream("/vendorapi/" + name);
        if (in == null) {
            throw new IOException("vendorapi/" + name + " is not on the class path");
        }
        return in;
    }
}
