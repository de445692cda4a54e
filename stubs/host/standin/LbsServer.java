/*
 * Stand-in for the cell locating server and the static map server that the lbs library calls
 * (locate.example and maps.example, port 8084), on 127.0.0.1. Every answer is computed from the
 * request: cells are looked up in the small table below, the map URL is built from the request's
 * fields, and the map image is a plain generated picture.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class LbsServer {
    public static final int PORT = 8084;
    private static final String MAP_HOST = "http://maps.example:" + PORT;

    /** mcc-mnc-lac-cid: latitude, longitude, accuracy in metres, address */
    private static final Map<String, Object[]> CELLS = new HashMap<String, Object[]>();

    static {
        CELLS.put("460-0-4113-20431", new Object[] { 39.9087, 116.3975, 550f, "Tiananmen Square, Beijing" });
        CELLS.put("460-1-9520-51287", new Object[] { 31.2397, 121.4998, 800f, "Lujiazui, Shanghai" });
        CELLS.put("460-13824-2-1721", new Object[] { 22.5431, 114.0579, 1200f, "Futian, Shenzhen" });
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/lsp/json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject request = readJson(exchange);
                JSONArray params = request.getJSONArray("params");
                String cell = params.getIntValue(0) + "-" + params.getIntValue(1) + "-"
                        + params.getIntValue(2) + "-" + params.getIntValue(3);
                Object[] found = CELLS.get(cell);
                JSONObject answer = new JSONObject();
                answer.put("id", request.get("id"));
                if (found == null) {
                    answer.put("error", error(404, "unknown cell " + cell, null));
                } else {
                    JSONObject pos = new JSONObject();
                    pos.put("latitude", found[0]);
                    pos.put("longitude", found[1]);
                    pos.put("accuracy", found[2]);
                    JSONObject result = new JSONObject();
                    result.put("pos", pos);
                    result.put("addr", found[3]);
                    answer.put("result", result);
                }
                send(exchange, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/map/json", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject request = readJson(exchange);
                JSONObject answer = new JSONObject();
                answer.put("id", request.get("id"));
                if (!"StaticMapService.getStaticMapUrl".equals(request.getString("method"))) {
                    answer.put("error", error(-32601, "no method " + request.getString("method"), null));
                } else {
                    JSONObject param = request.getJSONArray("params").getJSONObject(0);
                    JSONObject center = param.getJSONObject("center");
                    int width = param.getIntValue("width");
                    int height = param.getIntValue("height");
                    if (center == null || width <= 0 || height <= 0) {
                        answer.put("error", error(490, "bad map request",
                                error(1, "the map needs a centre and a size", null)));
                    } else {
                        answer.put("result", MAP_HOST + "/map/image?center=" + center.getDouble("latitude")
                                + "," + center.getDouble("longitude") + "&zoom=" + param.getIntValue("zoom")
                                + "&size=" + width + "x" + height);
                    }
                }
                send(exchange, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/map/image", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                    query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                String[] size = query.get("size").split("x");
                BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
                        BufferedImage.TYPE_INT_RGB);
                int rgb = new Color(0x7f + query.get("center").hashCode() % 0x7f, 0xd0, 0xa0).getRGB();
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, "image/png", png.toByteArray());
            }
        });
        server.start();
        return server;
    }

    private static JSONObject error(int code, String message, JSONObject detail) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        if (detail != null) {
            error.put("detail", detail);
        }
        return error;
    }

    private static JSONObject readJson(HttpExchange exchange) {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return JSON.parseObject(scanner.hasNext() ? scanner.next() : "{}", Feature.DisableSpecialKeyDetect);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("locating and map stand-in on 127.0.0.1:" + PORT);
    }
}
