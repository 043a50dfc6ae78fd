/*
 * Stand-in for Crazy Mole's game server, not that server: a JDK-only HTTP server on port 80 that
 * answers the app's check-in (/interface.php) with a promotion, and serves the promotion's picture
 * (/promo.png, beside this file). With stubs/hosts, server.example is this machine.
 * Run it from the repository's root, as root (port 80): java stubs/server/GameServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class GameServer {

	static final String REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<r><en>0</en><pc>1</pc>"
			+ "<pi>http://server.example/promo.png</pi>"
			+ "<pd>http://server.example/download/game.apk</pd></r>\n";

	public static void main(String[] args) throws IOException {
		Path picture = Path.of("stubs/server/promo.png");
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/interface.php", exchange -> {
			System.out.println("check-in: " + exchange.getRequestURI().getQuery());
			send(exchange, "text/xml", REPLY.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/promo.png", exchange -> send(exchange, "image/png", Files.readAllBytes(picture)));
		server.start();
		System.out.println("game server stand-in on port 80");
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
