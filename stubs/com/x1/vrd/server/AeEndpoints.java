// Stand-in for the maker's AE-template server: the template groups (ae/config = ae_config_url), each
// group's template list (ae/list/<group>), and the files they name: covers and demo videos
// (ae/file/<name>) and template zips (ae/zip/<template>.zip). Everything comes from the data
// folder stubs/com/x1/vrd/server/ae ("{base}" in its json is the server's address); the demo video
// and each zip's background video (<template>_bg.mp4) and music are the test media
// (src/test/resources/media). A zip holds the files of the template's folder. Ranges are served
// (the template download asks for them). Paths are relative to the project's root, where the
// build and the tests run. Tests read the config and list paths asked for (requests()).
package com.x1.vrd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AeEndpoints implements StandInServer.Group {

    private static final File DATA = new File("stubs/com/x1/vrd/server/ae");
    private static final File MEDIA = new File("src/test/resources/media");
    private static final List<String> REQUESTS = new ArrayList<>();

    @Override
    public void register(HttpServer server, String path) {
        server.createContext(path + "ae/config", ex -> json(ex, new File(DATA, "config.json")));
        server.createContext(path + "ae/list/", ex -> json(ex, new File(DATA, "list_" + last(ex) + ".json")));
        server.createContext(path + "ae/file/", ex -> file(ex, last(ex).equals("demo.mp4") ? new File(MEDIA, "sample.mp4") : new File(DATA, last(ex))));
        server.createContext(path + "ae/zip/", this::zip);
    }

    /** The config and list paths asked for, oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    private static String last(HttpExchange ex) {
        String p = ex.getRequestURI().getPath();
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static void json(HttpExchange ex, File file) throws IOException {
        synchronized (REQUESTS) {
            REQUESTS.add(ex.getRequestURI().getPath());
        }
        if (!file.isFile()) {
            StandInServer.send(ex, 404, "text/plain", "");
            return;
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", StandInServer.baseUrl());
        StandInServer.send(ex, 200, "application/json; charset=utf-8", text);
    }

    private static void file(HttpExchange ex, File file) throws IOException {
        if (file.getName().startsWith(".") || !file.isFile()) {
            StandInServer.send(ex, 404, "text/plain", "");
            return;
        }
        send(ex, Files.readAllBytes(file.toPath()), "application/octet-stream");
    }

    private void zip(HttpExchange ex) throws IOException {
        String name = last(ex).replace(".zip", "");
        File[] files = new File(DATA, name).listFiles();
        if (name.startsWith(".") || files == null) {
            StandInServer.send(ex, 404, "text/plain", "");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                put(zip, file.getName(), file);
            }
            put(zip, name + "_bg.mp4", new File(MEDIA, "sample.mp4"));
            put(zip, name + "_music.m4a", new File(MEDIA, "sample.m4a"));
        }
        send(ex, bytes.toByteArray(), "application/zip");
    }

    private static void put(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
    }

    /** The whole body, or the part a "Range: bytes=a-[b]" header asks for (206). */
    private static void send(HttpExchange ex, byte[] body, String type) throws IOException {
        int from = 0;
        int to = body.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", type);
        int length = to - from + 1;
        ex.sendResponseHeaders(partial ? 206 : 200, length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body, from, length);
        }
    }
}
