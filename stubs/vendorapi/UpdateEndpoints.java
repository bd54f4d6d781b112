/*
 * The app update for the server stand-in (HouseListActivity's version check, app.update's download):
 * - Mobile/Home/GetAppInfo (form appType) answers the latest release as {AppVersion, Describe};
 * - Mobile/Home/Download/MP serves its package, the stand-in's placeholder file vendorapi/update.apk
 *   (a few bytes of text, not a real package).
 * Until a test publishes a release, the latest release is the installed app's own version.
 */
package vendorapi;

import com.kc.intelpaint.KCLFApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateEndpoints {

    private static final Map<VendorApiServer, UpdateEndpoints> INSTALLED = new ConcurrentHashMap<>();

    /** The latest release's version and notes; a null version is the installed app's own. */
    public volatile String version;
    public volatile String describe = "";
    /** How many version checks the stand-in answered. */
    public final AtomicInteger checks = new AtomicInteger();
    /** The package served for download. */
    public final byte[] apk;

    private UpdateEndpoints() throws IOException {
        try (InputStream in = UpdateEndpoints.class.getResourceAsStream("/vendorapi/update.apk")) {
            if (in == null) {
                throw new IOException("vendorapi/update.apk is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            apk = out.toByteArray();
        }
    }

    static void install(VendorApiServer server) {
        final UpdateEndpoints endpoints;
        try {
            endpoints = new UpdateEndpoints();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        INSTALLED.put(server, endpoints);
        server.put("Mobile/Home/GetAppInfo", request -> endpoints.appInfo());
        server.put("Mobile/Home/Download/MP", request -> endpoints.apk);
    }

    /** The update endpoints of a running stand-in. */
    public static UpdateEndpoints of(VendorApiServer server) {
        return INSTALLED.get(server);
    }

    /** Publishes a release; null goes back to the installed app's version. */
    public void release(String version, String describe) {
        this.version = version;
        this.describe = describe;
    }

    private Object appInfo() throws Exception {
        String latest = version != null ? version : KCLFApplication.context.getPackageManager()
                .getPackageInfo(KCLFApplication.context.getPackageName(), 0).versionName;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("AppVersion", latest);
        reply.put("Describe", describe);
        checks.incrementAndGet();
        return reply;
    }
}
