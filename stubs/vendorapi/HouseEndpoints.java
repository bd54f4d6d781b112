/*
 * The project endpoints of the server stand-in, held per account (the account of the request's
 * Token and IMEI) in memory:
 * - KcsoftApp/UploadProjects (multipart: the project's fields and its zip "house_file", named
 *   <id>.zip) stores or replaces the project;
 * - Projects/GetProjects pages the account's projects newest first, 20 a page, before the page
 *   JSON's "CreateTime" (the earliest time of the page before, or now for the first page);
 * - KcsoftApp/GetProject gives the zip's relative path; ProjectFiles?UserId=..&Id=..&Type=zip
 *   serves it (Type=png: the thumbnail, the zip's .ppng; Type=pdf: the PDF below);
 * - Projects/DeleteProject (Params: the encrypted id) deletes it;
 * - Api/Projects/GetPDFUrl gives the address of a PDF made from the uploaded project, and
 *   Api/Projects/UpdateProjectPermission records an export;
 * - Api/CustomMadeCADs/AddCustomMadeCAD and GetCustomMadeCAD store and read the blueprint info.
 */
package vendorapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kc.intelpaint.KCLFApplication;
import com.kc.intelpaint.mp.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.config.ApiEndpoints;

/**
 * Keeps uploaded house projects and blueprint info in memory, one instance per server, registered
 * by install and returned by of(). Most handlers resolve the account from the request and answer
 * signInAgain when there is none; projects sit under the account id, then the lower-cased project
 * id, and store keeps a project's first CreateTime when an upload replaces it. Uploads are split
 * out of the multipart body by hand and need a zip holding an entry ending in .lf. Listing
 * compares the fixed-format CreateTime strings to page newest first, and pdf writes a one-page PDF
 * with its own cross-reference offsets.
 */
public final class HouseEndpoints {

    /** Rows of one page of the project list. */
    public static final int PAGE_ROWS = 20;

    /** One stored project: the fields the app uploaded (and the list shows) and its zip. */
    public static class Project {
        public final Map<String, Object> fields = new LinkedHashMap<>();
        public byte[] zip;
        public int exports;

        public String id() {
            return (String) fields.get("Id");
        }

        public String createTime() {
            return (String) fields.get("CreateTime");
        }
    }

    private static final Map<VendorApiServer, HouseEndpoints> INSTALLED = new ConcurrentHashMap<>();

    private final VendorApiServer server;
    private final Gson gson = new Gson();
    /** Projects by account id, then by lower-case project id. */
    private final Map<String, Map<String, Project>> projects = new ConcurrentHashMap<>();
    /** The blueprint info by account id. */
    private final Map<String, Map<String, Object>> blueprints = new ConcurrentHashMap<>();

    private HouseEndpoints(VendorApiServer server) {
        this.server = server;
    }

    static void install(VendorApiServer server) {
        HouseEndpoints endpoints = new HouseEndpoints(server);
        INSTALLED.put(server, endpoints);
        server.put(ApiEndpoints.uploadProjectsPath, endpoints::upload);
        server.put("Projects/GetProjects", endpoints::list);
        server.put("KcsoftApp/GetProject", endpoints::project);
        server.put("ProjectFiles", endpoints::file);
        server.put("Projects/DeleteProject", endpoints::delete);
        server.put("Api/Projects/GetPDFUrl", endpoints::pdfUrl);
        server.put("Api/Projects/UpdateProjectPermission", endpoints::recordExport);
        server.put("Api/CustomMadeCADs/AddCustomMadeCAD", endpoints::addBlueprint);
        server.put("Api/CustomMadeCADs/GetCustomMadeCAD", endpoints::blueprint);
    }

    /** The project endpoints of a running stand-in. */
    public static HouseEndpoints of(VendorApiServer server) {
        return INSTALLED.get(server);
    }

    /** The projects of an account, by lower-case id. */
    public Map<String, Project> projects(VendorApiServer.Account account) {
        return projects.computeIfAbsent(account.id, id -> new ConcurrentHashMap<>());
    }

    /** Stores a project of an account as an upload does; its CreateTime is the given time. */
    public Project store(VendorApiServer.Account account, String id, Map<String, String> fields, byte[] zip, Date created) {
        Project project = projects(account).get(id.toLowerCase());
        if (project == null) {
            project = new Project();
            project.fields.put("Id", id.toLowerCase());
            project.fields.put("UserId", account.id);
            project.fields.put("CreateTime", time(created));
            project.fields.put("MeasureDate", time(created));
            project.fields.put("IsDelelte", false);
        }
        for (String name : new String[]{"ProjectName", "Province", "City", "Region", "Location", "HouseType",
                "ClientPhone", "HouseVersion"}) {
            project.fields.put(name, fields.get(name));
        }
        project.fields.put("ThumbnailUrl", address() + path(account, id.toLowerCase(), "png"));
        project.zip = zip;
        projects(account).put(id.toLowerCase(), project);
        return project;
    }

    // --- endpoints ---

    private Object upload(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Map<String, byte[]> files = fileParts(request);
        byte[] zip = files.get("house_file");
        String name = fileName(request, "house_file");
        if (zip == null || name == null || !name.toLowerCase().endsWith(".zip") || entry(zip, ".lf") == null) {
            return VendorApiServer.state("0", "户型文件无效");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : request.fields.entrySet()) {
            fields.put(e.getKey(), e.getValue());
        }
        store(account, name.substring(0, name.length() - 4), fields, zip, new Date());
        return VendorApiServer.state("1", "上传成功");
    }

    private Object list(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        JsonObject page = server.params(request);
        String before = page.has("CreateTime") ? page.get("CreateTime").getAsString() : "";
        List<Project> found = new ArrayList<>();
        for (Project project : projects(account).values()) {
            if (before.isEmpty() || project.createTime().compareTo(before) < 0) {
                found.add(project);
            }
        }
        found.sort((a, b) -> b.createTime().compareTo(a.createTime()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Project project : found.subList(0, Math.min(PAGE_ROWS, found.size()))) {
            rows.add(project.fields);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("page", page.has(ApiEndpoints.KEY_PAGE) ? page.get(ApiEndpoints.KEY_PAGE).getAsInt() : 1);
        data.put("total", (projects(account).size() + PAGE_ROWS - 1) / PAGE_ROWS);
        data.put("records", projects(account).size());
        data.put("rows", rows);
        data.put("IsAuthorization", true);
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", data);
        return reply;
    }

    private Object project(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Project project = projects(account).get(String.valueOf(request.field("ProjectId")).toLowerCase());
        if (project == null) {
            return VendorApiServer.state("0", "项目不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ProjectId", project.id());
        data.put("HouseVersion", project.fields.get("HouseVersion"));
        data.put("ProjectFilePath", path(account, project.id(), "zip"));
        data.put("ThumbnailUrl", project.fields.get("ThumbnailUrl"));
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", data);
        return reply;
    }

    /** A file of a stored project: its zip, its thumbnail or its PDF. */
    private Object file(VendorApiServer.Request request) throws Exception {
        Map<String, Project> owned = projects.get(String.valueOf(request.field("UserId")));
        Project project = owned == null ? null : owned.get(String.valueOf(request.field("Id")));
        if (project == null) {
            throw new IOException("no such project");
        }
        String type = String.valueOf(request.field("Type"));
        return "zip".equals(type) ? project.zip : "png".equals(type) ? entry(project.zip, ".ppng") : pdf(project);
    }

    private Object delete(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        String id = VendorApiServer.decrypt(request.field("Params"), request.field("IMEI")).trim().toLowerCase();
        return projects(account).remove(id) != null ? VendorApiServer.state("1", "删除成功")
                : VendorApiServer.state("0", "项目不存在");
    }

    private Object pdfUrl(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Project project = projects(account).get(String.valueOf(request.field("Id")).toLowerCase());
        if (project == null) {
            return VendorApiServer.state("0", "项目不存在");
        }
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", address() + path(account, project.id(), "pdf"));
        return reply;
    }

    private Object recordExport(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        Project project = account == null ? null : projects(account).get(String.valueOf(request.field("Id")).toLowerCase());
        if (project == null) {
            return VendorApiServer.state("0", "项目不存在");
        }
        project.exports++;
        return VendorApiServer.state("1", "导出成功");
    }

    private Object addBlueprint(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Id", 1);
        info.put("UserId", account.id);
        info.put("IsDelete", false);
        info.put("CreationDate", time(new Date()));
        for (String name : new String[]{"CompanyAbbreviation", "CompanyName", "CompanyAddress", "Telephone", "Website",
                "NumberPrefix", "Author", "AuthorTelephone", "Remarks"}) {
            info.put(name, request.field(name));
        }
        blueprints.put(account.id, info);
        return VendorApiServer.state("1", "保存成功");
    }

    private Object blueprint(VendorApiServer.Request request) throws Exception {
        VendorApiServer.Account account = server.account(request);
        if (account == null) {
            return VendorApiServer.signInAgain();
        }
        Map<String, Object> info = blueprints.get(account.id);
        if (info == null) {
            return VendorApiServer.state("0", "未设置定制图纸信息");
        }
        Map<String, Object> reply = VendorApiServer.state("1", "获取成功");
        reply.put("Data", info);
        return reply;
    }

    // --- helpers ---

    /** The address of a project's file below the server's address. */
    private static String path(VendorApiServer.Account account, String id, String type) {
        return "ProjectFiles?UserId=" + account.id + "&Id=" + id + "&Type=" + type;
    }

    private static String address() {
        return KCLFApplication.context.getString(R.string.server_address);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** The file parts of a multipart request, by part name. */
    private static Map<String, byte[]> fileParts(VendorApiServer.Request request) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("--");
        if (start < 0) {
            return files;
        }
        String boundary = body.substring(start, body.indexOf("\r\n", start));
        for (int at = start; (at = body.indexOf(boundary, at)) >= 0; ) {
            int headerEnd = body.indexOf("\r\n\r\n", at);
            int next = body.indexOf("\r\n" + boundary, at + boundary.length());
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String header = body.substring(at, headerEnd);
            int nameAt = header.indexOf("name=\"");
            if (nameAt >= 0 && header.contains("filename=\"")) {
                String name = header.substring(nameAt + 6, header.indexOf('"', nameAt + 6));
                byte[] content = new byte[next - headerEnd - 4];
                System.arraycopy(request.body, headerEnd + 4, content, 0, content.length);
                files.put(name, content);
            }
            at = next + 2;
        }
        return files;
    }

    /** The file name that a multipart request gives for one of its file parts. */
    private static String fileName(VendorApiServer.Request request, String part) {
        String body = new String(request.body, StandardCharsets.UTF_8);
        int at = body.indexOf("name=\"" + part + "\"; filename=\"");
        if (at < 0) {
            return null;
        }
        at = body.indexOf("filename=\"", at) + 10;
        return body.substring(at, body.indexOf('"', at));
    }

    /** The content of the first entry of a zip whose name ends with the suffix, or null. */
    static byte[] entry(byte[] zip, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().toLowerCase().endsWith(suffix)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                }
            }
        }
        return null;
    }

    /** A one-page PDF of a project: its data and the files of its upload. */
    static byte[] pdf(Project project) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String name : new String[]{"Id", "ProjectName", "HouseType", "Province", "City", "Region", "Location", "CreateTime"}) {
            lines.add(name + ": " + project.fields.get(name));
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(project.zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                lines.add("File: " + entry.getName());
            }
        }
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 800 Td 16 TL\n");
        for (String line : lines) {
            content.append('(');
            for (char c : line.toCharArray()) {
                content.append(c > 126 ? '?' : c == '(' || c == ')' || c == '\\' ? "\\" + c : String.valueOf(c));
            }
            content.append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
