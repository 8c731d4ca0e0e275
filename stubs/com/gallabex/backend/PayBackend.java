package com.gallabex.backend;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the pay-status backend, which can't be had here: a small HTTP server on this machine that
 * answers each pay-status request, for any channel, as not paid. Clients reach it as their HTTP proxy.
 */
public final class PayBackend {
  private PayBackend() {}

  public static HttpServer start() throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/panduanzhifu/gequjianji.php", exchange -> {
      System.out.println("pay backend stand-in: " + exchange.getRequestURI());
      byte[] body = "{\"status\":\"unpaid\"}".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
