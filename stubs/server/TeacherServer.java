/*
 * Stand-in for the school's server, which can't be had here. JDK only; start it from the
 * project's root with `java stubs/server/TeacherServer.java [seed file]`. It listens on the online
 * port 8860 and the test port 8861 (the app's string resources server_online and server_test),
 * reads its teachers, classes and students from seed.txt beside it, checks and stores for real in
 * memory, and prints one line per request with the port and what it stored or refused.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TeacherServer {
    static final Map<String, String[]> teachers = new LinkedHashMap<>();      // phone -> phone, password, userId
    static final Map<String, String[]> classes = new LinkedHashMap<>();       // classId -> classId, name, phone
    static final Map<String, List<String[]>> students = new LinkedHashMap<>(); // classId -> [studentId, name]
    static final Map<String, String> tokens = new ConcurrentHashMap<>();       // token -> phone
    static final List<String> feedbacks = new ArrayList<>();
    static final List<String> assignments = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/server/seed.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("teacher")) teachers.put(f[1], new String[]{f[1], f[2], f[3]});
            if (f[0].equals("class")) classes.put(f[1], new String[]{f[1], f[2], f[3]});
            if (f[0].equals("student")) students.computeIfAbsent(f[3], k -> new ArrayList<>()).add(new String[]{f[1], f[2]});
        }
        for (int port : new int[]{8860, 8861}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> handle(exchange, port));
            server.start();
        }
        System.out.println("TeacherServer listening on 8860 (online) and 8861 (test): " + teachers.size() + " teachers, "
                + classes.size() + " classes");
    }

    static synchronized void handle(HttpExchange exchange, int port) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new LinkedHashMap<>();
        List<String[]> files = new ArrayList<>(); // name, size
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), form, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
            parseForm(exchange.getRequestURI().getRawQuery(), form);
        }
        String answer;
        String log;
        String phone = tokens.get(String.valueOf(form.get("token")));
        if (path.equals("/login")) {
            String[] teacher = teachers.get(form.get("phone"));
            if (teacher == null || !teacher[1].equals(form.get("password"))) {
                answer = fail(1001, "手机号或密码错误");
                log = "login refused for " + form.get("phone");
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, teacher[0]);
                answer = ok("{\"userId\":" + quote(teacher[2]) + ",\"token\":" + quote(token)
                        + ",\"refreshToken\":" + quote(UUID.randomUUID().toString()) + "}");
                log = "login ok for " + teacher[0];
            }
        } else if (phone == null) {
            answer = fail(401, "登录已失效，请重新登录");
            log = path.substring(1) + " refused: unknown token";
        } else if (path.equals("/feedback")) {
            String content = String.valueOf(form.get("content")).trim();
            String type = form.get("type");
            if (content.isEmpty() || !Arrays.asList("problem_feedback", "product_suggestion").contains(type)) {
                answer = fail(400, "反馈内容或类型不正确");
                log = "feedback refused from " + phone;
            } else {
                feedbacks.add(phone + " " + type + " " + content);
                answer = ok("null");
                log = "feedback stored from " + phone + ": type=" + type + " content=" + content;
            }
        } else if (path.equals("/password/modify")) {
            String[] teacher = teachers.get(phone);
            String newPassword = String.valueOf(form.get("newPassword"));
            if (!phone.equals(form.get("phone"))) {
                answer = fail(403, "手机号与登录账号不符");
                log = "password change refused for " + phone + ": other phone";
            } else if (!teacher[1].equals(form.get("oldPassword"))) {
                answer = fail(1002, "旧密码错误");
                log = "password change refused for " + phone + ": wrong old password";
            } else if (!newPassword.matches("[A-Za-z0-9]{6,16}")) {
                answer = fail(400, "新密码不符合规则");
                log = "password change refused for " + phone + ": invalid new password";
            } else {
                teacher[1] = newPassword;
                answer = ok("null");
                log = "password changed for " + phone;
            }
        } else if (path.equals("/classes")) {
            StringBuilder data = new StringBuilder("[");
            for (String[] c : classes.values()) {
                if (!c[2].equals(phone)) continue;
                if (data.length() > 1) data.append(',');
                data.append("{\"classId\":").append(quote(c[0])).append(",\"className\":").append(quote(c[1])).append(",\"studentList\":[");
                List<String[]> list = students.getOrDefault(c[0], new ArrayList<>());
                for (int i = 0; i < list.size(); i++) {
                    data.append(i > 0 ? "," : "").append("{\"studentId\":").append(quote(list.get(i)[0]))
                            .append(",\"studentName\":").append(quote(list.get(i)[1])).append('}');
                }
                data.append("]}");
            }
            answer = ok(data.append(']').toString());
            log = "classes sent to " + phone;
        } else if (path.equals("/assign")) {
            String[] c = classes.get(form.get("classId"));
            List<String> ids = Arrays.asList(String.valueOf(form.get("studentIds")).split(","));
            List<String> classStudents = new ArrayList<>();
            for (String[] s : c == null ? new ArrayList<String[]>() : students.getOrDefault(c[0], new ArrayList<>())) {
                classStudents.add(s[0]);
            }
            if (!Arrays.asList("homework", "notice").contains(form.get("type")) || isBlank(form.get("title"))
                    || isBlank(form.get("content"))) {
                answer = fail(400, "类型、标题或内容不正确");
                log = "assign refused from " + phone + ": type, title or content";
            } else if (c == null || !c[2].equals(phone)) {
                answer = fail(403, "不是您的班级");
                log = "assign refused from " + phone + ": class " + form.get("classId");
            } else if (!classStudents.containsAll(ids)) {
                answer = fail(400, "学生不在该班级");
                log = "assign refused from " + phone + ": students " + ids;
            } else {
                StringBuilder stored = new StringBuilder(form.get("type") + " title=" + form.get("title") + " content="
                        + form.get("content") + " class=" + c[0] + " students=" + form.get("studentIds") + " files=");
                for (String[] file : files) stored.append(file[0]).append('(').append(file[1]).append(" bytes) ");
                assignments.add(phone + " " + stored);
                answer = ok("null");
                log = "assign stored from " + phone + ": " + stored.toString().trim();
            }
        } else {
            answer = fail(404, "no such endpoint");
            log = "unknown " + path;
        }
        System.out.println("[" + port + "] " + log);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String ok(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":null}";
    }

    static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Splits a multipart body at its boundary: parts with a filename go to files, the others to
     * the form.
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<String[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte keeps offsets
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headerStart = start + delimiter.length() + 2;
            int next = text.indexOf("\r\n" + delimiter, headerStart);
            if (next < 0) break;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            String headers = new String(text.substring(headerStart, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            String content = text.substring(headerEnd + 4, next);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                files.add(new String[]{headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), String.valueOf(content.length())});
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
    }
}
