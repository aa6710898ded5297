/*
 * Stand-in for the app's data server (not part of this code): answers the protocol of the
 * data_server_url address from data.json beside it, serves the logos of images/ under
 * image_server_url and the rating page. Registrations and feedback are kept in memory.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataServer implements HttpHandler {

	static final File DIR = new File("stubs/dataserver");

	/** user name to password */
	public final Map<String, String> users = new ConcurrentHashMap<String, String>();
	/** content, member id and contact of each feedback */
	public final List<String[]> feedback = new ArrayList<String[]>();

	private final JSONObject data;
	private final String dataPath, imagePath;
	private final HttpServer server;

	/** Serves dataUrl and imageUrl, both on the port of dataUrl, until stop. */
	public DataServer(String dataUrl, String imageUrl) throws IOException,
			JSONException {
		data = new JSONObject(new String(Files.readAllBytes(new File(DIR,
				"data.json").toPath()), StandardCharsets.UTF_8));
		URI uri = URI.create(dataUrl);
		dataPath = uri.getPath();
		imagePath = URI.create(imageUrl).getPath();
		server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.equals(dataPath)) {
				Map<String, String> p = form(ex.getRequestURI().getRawQuery());
				p.putAll(form(new String(ex.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)));
				answer(ex, p);
			} else if (path.startsWith(imagePath)
					&& new File(DIR, "images/" + new File(path).getName()).isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(new File(DIR,
						"images/" + new File(path).getName()).toPath()));
			} else if (path.equals("/score.html")) {
				send(ex, 200, "text/html; charset=utf-8", data.getString("score"));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "找不到 " + path);
			}
		} catch (Refused e) {
			send(ex, e.status, "text/plain; charset=utf-8", e.getMessage());
		} catch (JSONException e) {
			send(ex, 500, "text/plain; charset=utf-8", e.getMessage());
		}
	}

	private void answer(HttpExchange ex, Map<String, String> p)
			throws IOException, JSONException {
		String method = String.valueOf(p.get("method"));
		String q = p.containsKey("queryStr") ? p.get("queryStr") : "";
		JSONObject out = new JSONObject();
		switch (method) {
		case "queryJobList":
			out = page(data.getJSONArray("jobs"), p, q, null, null,
					new String[] { "companyname", "title" }, new String[] { "id",
							"companyname", "title", "phone", "education",
							"yearsOfworking" });
			break;
		case "queryJobInfoList":
			out.put("data", find("jobs", "id", p.get("jobinfoId")));
			break;
		case "queryProductList":
			out = page(data.getJSONArray("products"), p, q, p.get("typeId"),
					p.get("cityId"), new String[] { "productname", "introduction" },
					new String[] { "productId", "logoimg", "introduction",
							"productname" });
			break;
		case "queryCompanyList":
			out = page(data.getJSONArray("companies"), p, q, p.get("typeId"),
					null, new String[] { "name", "aboutWe" }, new String[] { "id",
							"img", "aboutWe", "name" });
			break;
		case "queryDetail":
			// 1 企业，4 咨询，其余为产品
			String typeId = String.valueOf(p.get("typeId"));
			JSONObject item = typeId.equals("1") ? find("companies", "id", p.get("id"))
					: typeId.equals("4") ? find("consults", "id", p.get("id"))
							: find("products", "productId", p.get("id"));
			if (item.has("productId"))
				item = new JSONObject().put("name", item.get("productname"))
						.put("img", item.get("logoimg"))
						.put("aboutWe", item.get("introduction"));
			out.put("data", item);
			break;
		case "register":
			String name = p.get("username"), pass = p.get("password");
			if (name == null || name.isEmpty() || pass == null || pass.isEmpty())
				throw new Refused(400, "用户名和密码不能为空");
			if (users.putIfAbsent(name, pass) != null)
				throw new Refused(409, "用户名已存在");
			out.put("result", "ok");
			break;
		case "feedbackinfo":
			if (p.get("content") == null || p.get("content").isEmpty())
				throw new Refused(400, "反馈内容不能为空");
			synchronized (feedback) {
				feedback.add(new String[] { p.get("content"), p.get("fmemberId"),
						p.get("contactway") });
			}
			out.put("result", "ok");
			break;
		case "queryScoreAddress":
			out.put("data", new JSONObject().put("scoreaddress",
					data.getString("scoreaddress")));
			break;
		case "userXy":
			send(ex, 200, "text/html; charset=utf-8", data.getString("agreement"));
			return;
		default:
			throw new Refused(400, "未知的方法: " + method);
		}
		send(ex, 200, "application/json; charset=utf-8", out.toString());
	}

	/**
	 * The page of rows that hold q in one of textFields and match typeId and cityId where given,
	 * with the fields of outFields; amount is the count of all matching rows.
	 */
	private JSONObject page(JSONArray rows, Map<String, String> p, String q,
			String typeId, String cityId, String[] textFields, String[] outFields)
			throws JSONException, IOException {
		int page, pageSize;
		try {
			page = Integer.parseInt(p.get("page"));
			pageSize = Integer.parseInt(p.get("pageSize"));
		} catch (NumberFormatException e) {
			throw new Refused(400, "page 和 pageSize 须为数字");
		}
		JSONArray out = new JSONArray();
		int amount = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (!matches(row, "typeId", typeId) || !matches(row, "cityId", cityId))
				continue;
			boolean found = false;
			for (String f : textFields)
				found |= row.optString(f).contains(q);
			if (!found)
				continue;
			if (amount++ / pageSize == page - 1) {
				JSONObject o = new JSONObject();
				for (String f : outFields)
					o.put(f, row.get(f));
				out.put(o);
			}
		}
		return new JSONObject().put("amount", amount).put("data", out);
	}

	private static boolean matches(JSONObject row, String field, String value) {
		return value == null || value.isEmpty() || value.equals(row.optString(field));
	}

	private JSONObject find(String list, String field, String value)
			throws JSONException, IOException {
		JSONArray rows = data.getJSONArray(list);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString(field).equals(value))
				return new JSONObject(rows.getJSONObject(i).toString());
		throw new Refused(404, "没有找到 " + value);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq),
						StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(
						pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	/** A refused request: the status and its message. */
	private static class Refused extends IOException {
		final int status;

		Refused(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body)
			throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body)
			throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
