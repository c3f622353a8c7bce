/*
 * Lets an OkHttp Cookie pass through Java serialization. writeObject writes the cookie's fields in
 * a fixed order. readObject reads them back in that same order and builds a new Cookie into
 * clientCookie. getCookie returns the rebuilt cookie when one exists and the wrapped one
 * otherwise. Both fields are transient, so only the custom stream data is stored.
 */
package com.velrarix.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {
	private static final long serialVersionUID = 6374381323722046732L;

	/**
	 * Being transient, this stays null on a deserialized instance, which is why the rebuilt cookie
	 * lives in a separate field.
	 */
	private transient final Cookie cookie;
	private transient Cookie clientCookie;

	public SerializableHttpCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * Reads must mirror writeObject exactly, since the stream carries no field names; the
	 * persistent flag is read only to move past it.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiresAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httpOnly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		// persistent flag, not needed to rebuild the cookie
		in.readBoolean();

		Cookie.Builder builder = new Cookie.Builder();
		builder = builder.name(name).value(value).expiresAt(expiresAt);
		// hostOnly picks hostOnlyDomain over domain, so the rebuilt cookie keeps the same
		// domain-matching mode as the written one.
		builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
		builder = builder.path(path);
		builder = secure ? builder.secure() : builder;
		builder = httpOnly ? builder.httpOnly() : builder;
		clientCookie = builder.build();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.name());
		out.writeObject(cookie.value());
		out.writeLong(cookie.expiresAt());
		out.writeObject(cookie.domain());
		out.writeObject(cookie.path());
		out.writeBoolean(cookie.secure());
		out.writeBoolean(cookie.httpOnly());
		out.writeBoolean(cookie.hostOnly());
		out.writeBoolean(cookie.persistent());
	}

	/**
	 * A constructed instance has no clientCookie and returns its wrapped cookie, while a
	 * deserialized one returns the rebuilt cookie.
	 */
	public Cookie getCookie() {
		Cookie bestCookie = cookie;
		if (clientCookie != null) {
			bestCookie = clientCookie;
		}
		return bestCookie;
	}

}
