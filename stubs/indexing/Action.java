// Stand-in for Firebase App Indexing's Action: a type with the object's name, URL and id.
package indexing;

import java.util.Objects;

public final class Action {

	public final String type;
	public final String name;
	public final String url;
	public final String id;

	Action(String type, String name, String url, String id) {
		this.type = type;
		this.name = name;
		this.url = url;
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Action)) {
			return false;
		}
		Action a = (Action) o;
		return type.equals(a.type) && Objects.equals(name, a.name) && Objects.equals(url, a.url) && Objects.equals(id, a.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, name, url, id);
	}

	public static final class Builder {
		private final String type;
		private String name;
		private String url;
		private String id;

		public Builder(String type) {
			this.type = type;
		}

		public Builder setObject(String name, String url, String id) {
			this.name = name;
			this.url = url;
			this.id = id;
			return this;
		}

		/**
		 * Builds even without setObject; the Firebase builder throws then.
		 */
		public Action build() {
			return new Action(type, name, url, id);
		}
	}
}
