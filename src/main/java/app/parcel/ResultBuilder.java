/*
 * Collects settings for a SearchDocument through chained with-calls and turns them into one in
 * build.
 */
package app.parcel;

import java.util.ArrayList;
import java.util.List;

public final class ResultBuilder {
    private final String name;
    private String type;
    private boolean enabled;
    private final List<IntBundleParcel> items;
    private boolean version;
    private String label;

    public ResultBuilder(String name) {
        super();
        this.name = name;
        this.items = new ArrayList();
    }

    public ResultBuilder withType(String type) {
        this.type = type;
        return this;
    }

    public ResultBuilder withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Each call makes a new SearchDocument, passing 1 and null in the fixed slots and the item
     * list copied into an array of its current size.
     */
    public SearchDocument build() {
        return new SearchDocument(this.name, this.type, this.enabled, 1, this.version, null, this.items.toArray(new IntBundleParcel[this.items.size()]), this.label, null);
    }
}
