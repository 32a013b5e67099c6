/*
 * Stand-in for the two servers that 007_serviceCloud's deploy job talks to and that cannot be had:
 * the sign-in service (user control) and the BPMN application engine. One JDK HTTP server on
 * 127.0.0.1 answers the SOAP 1.1 calls of Login and ExposedInterfaces at the paths of 007's
 * config.xml, computing each answer from the request:
 * - /Authentication/userControl/: login(user, password) answers true when both are non-empty;
 *   logout(user) answers true.
 * - /appengine/BPMNDeployment/: rendaNia(user, fileName, content) answers a new service id and the
 *   file name when the content parses as XML, else a failure whose info is the parser's message.
 */
package cn.org.beltavex.sdp.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServiceCloudServer {

	private static final AtomicInteger lastServiceId = new AtomicInteger();

	/** Starts the server on 127.0.0.1:port; stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Authentication/userControl/", ServiceCloudServer::userControl);
		server.createContext("/appengine/BPMNDeployment/", ServiceCloudServer::deploy);
		server.start();
		return server;
	}

	private static void userControl(HttpExchange exchange) throws IOException {
		Element call = readCall(exchange);
		boolean ok = !call.getLocalName().equals("login")
				|| !arg(call, 0).isEmpty() && !arg(call, 1).isEmpty();
		reply(exchange, "<" + call.getLocalName() + "Response><return>" + ok + "</return></"
				+ call.getLocalName() + "Response>");
	}

	private static void deploy(HttpExchange exchange) throws IOException {
		Element call = readCall(exchange);
		String fileName = escape(arg(call, 1));
		String answer;
		try {
			parse(new ByteArrayInputStream(arg(call, 2).getBytes(StandardCharsets.UTF_8)));
			answer = "<serviceID>" + lastServiceId.incrementAndGet() + "</serviceID><serviceName>"
					+ fileName + "</serviceName><isSuccessful>true</isSuccessful>"
					+ "<deployResultInfo>deployed</deployResultInfo>";
		} catch (Exception e) {
			answer = "<serviceName>" + fileName + "</serviceName><isSuccessful>false</isSuccessful>"
					+ "<deployResultInfo>" + escape(e.getMessage()) + "</deployResultInfo>";
		}
		reply(exchange, "<rendaNiaResponse>" + answer + "</rendaNiaResponse>");
	}

	/** The first element in the SOAP body: the operation, its arguments as children. */
	private static Element readCall(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			Node node = parse(in).getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
			while (node.getNodeType() != Node.ELEMENT_NODE) {
				node = node.getNextSibling();
			}
			return (Element) node;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The text of the index-th argument; "" for a nil or missing one. */
	private static String arg(Element call, int index) {
		int i = 0;
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && i++ == index) {
				return n.getTextContent();
			}
		}
		return "";
	}

	private static org.w3c.dom.Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
