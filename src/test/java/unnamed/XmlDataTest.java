/*
 * Tests how XML data gets into view texts and how brace-wrapped path queries in those texts
 * resolve. Each test starts a fresh engine with Phone.start, then acts through view commands,
 * Item.resolve or the parser. The tests cover a local document, step and predicate paths,
 * malformed input and a document served over HTTP. Queries that touch the engine run inside
 * Phone.serially and pass their result out through an array.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * XML data and path queries in texts.
 */
public class XmlDataTest {

	@Test
	public void viewShowsXmlData() throws Exception {
		AppEngine engine = Phone.start();
		Phone.command(engine.rootScreen.viewCommands[0]);
		assertEquals("In Rome: Bob|Package: from the file table", Phone.texts(engine));
	}

	@Test
	public void pathStepsAndPredicates() throws Exception {
		final AppEngine engine = Phone.start();
		XmlParser parser = new XmlParser();
		parser.parse(new StringReader("<r>top<a x='1'><b>one</b><c/></a><a x='2'><b>two</b></a>"
				+ "<d><a x='3'><b>three</b></a></d></r>"));
		final XmlDocument doc = new XmlDocument();
		doc.loadFrom(parser);
		final String paths = "{/r}|{r/a/b}|{//a[@x='3']/b}|{/r/a[2]/b}|{/r/a[b=\"two\"]/@x}|{/r/a[c]/@x}"
				+ "|{/r/a/b/../@x}|{/r/./d/a/b}|{/r/text()}|{/r/child::d/a/@x}|{/r/e}";
		final String[] found = new String[1];
		Phone.serially(new Runnable() {
			public void run() {
				found[0] = new Item(engine, "Text").resolve(paths, null, doc);
			}
		});
		// Each brace query fills one slot between the bars. For example, a[2] picks the second a,
		// giving "two", and a[c] keeps only the a that has a c child, giving x=1. The final {/r/e}
		// matches nothing, so it leaves an empty slot.
		assertEquals("top|one|three|two|2|1|1|three|top|3|", found[0]);
	}

	@Test
	public void malformedFileKeepsNoDocument() throws Exception {
		AppEngine engine = Phone.start();
		XmlDataItem item = new XmlDataItem(engine, "bad");
		item.parseXml(new ByteArrayInputStream("<a><b></a>".getBytes()));
		assertNull(item.document);
		try {
			new XmlParser().parse(new StringReader("<a>\n<b></a>"));
			fail();
		} catch (NestedException ex) {
			assertTrue(ex.getMessage().indexOf("(position:2:") != -1);
		}
	}

	@Test
	public void networkSourceArrives() throws Exception {
		AppEngine engine = Phone.start();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "<news><title>Hi</title></news>".getBytes();
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		engine.views[2][3] = "FileName=http://127.0.0.1:" + server.getAddress().getPort() + "/net.xml";
		Phone.command(engine.rootScreen.viewCommands[1]);
		// "News: " is 6 characters, so this waits until the title resolves, at most 100 × 50 ms =
		// 5 s.
		for (int i = 0; i < 100 && Phone.texts(engine).length() == 6; i++) { Thread.sleep(50); }
		server.stop(0);
		assertEquals("News: Hi", Phone.texts(engine));
	}
}
