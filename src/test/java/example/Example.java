/*
 * Starts a Jersey service on a local port, then drives it with a client that adds an item, lists
 * items, writes, reads and clears its text, and looks up a missing item, printing each response
 * before stopping the server. Items keeps every item in one shared list, and its item method hands
 * the rest of an "{id}/…" path to the matching Item.
 */
package example;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ws.rs.*;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import com.sun.net.httpserver.HttpServer;

// A Jersey service and its client, woven with aspectLogger by ajc.
public class Example {

	@Path("items")
	public static class Items {
		/**
		 * Static because Jersey makes a new Items per request by default.
		 */
		static List<Item> all = new CopyOnWriteArrayList<>();

		@GET
		public String list() {
			return all.toString();
		}

		@POST
		public String add(String id) {
			// Duplicate ids are kept; item returns the first match.
			all.add(new Item(id));
			return id;
		}

		/**
		 * Without an HTTP method annotation this is a sub-resource locator: the returned Item
		 * serves the remaining "text" path.
		 */
		@Path("{id}")
		public Item item(@PathParam("id") String id) {
			for (Item item : all)
				if (item.id.equals(id))
					return item;
			// Becomes a 404 response, which main prints for "none".
			throw new NotFoundException();
		}
	}

	public static class Item {
		String id, text = "";

		Item(String id) {
			this.id = id;
		}

		@GET
		@Path("text")
		public String read() {
			return text;
		}

		@PUT
		@Path("text")
		public String write(String text) {
			return this.text = text;
		}

		@DELETE
		@Path("text")
		public String clear() {
			// Returns the empty string, so the DELETE in main prints an empty line.
			return text = "";
		}

		public String toString() {
			return id + ": " + text;
		}
	}

	public static void main(String[] args) {
		// Port 0 lets the system pick a free port, read back on the next line.
		HttpServer server = JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:0/"), new ResourceConfig(Items.class));
		WebTarget items = ClientBuilder.newClient().target("http://localhost:" + server.getAddress().getPort() + "/items");
		// Relies on the POST below adding "first" before any request uses this path.
		WebTarget text = items.path("first/text");
		System.out.println(items.request().post(Entity.text("first"), String.class));
		System.out.println(items.request().get(String.class));
		System.out.println(text.request().put(Entity.text("hello"), String.class));
		System.out.println(text.request().get(String.class));
		System.out.println(text.request().delete(String.class));
		// Without a response type the 404 is returned rather than thrown, so its status can be
		// printed.
		System.out.println(items.path("none/text").request().get().getStatus());
		server.stop(0);
	}
}
